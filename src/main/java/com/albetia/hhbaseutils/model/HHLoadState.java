/*
 * The four states passed to changeLoadState by data pages and fragments.
 */
package com.albetia.hhbaseutils.model;

/**
 * 数据页面的加载状态
 */
public enum HHLoadState {
	LOADING, SUCCESS, FAILED, NODATA
}
