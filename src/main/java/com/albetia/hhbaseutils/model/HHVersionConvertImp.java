/*
 * Converting version classes return an HHVersionImp from convertToVersionModel while being one
 * themselves.
 */
package com.albetia.hhbaseutils.model;

import com.albetia.hhbaseutils.imp.HHVersionImp;

/**
 * 服务器返回的版本信息字段与标准的不同时，由版本信息类实现此接口转换成标准的版本信息
 */
public interface HHVersionConvertImp extends HHVersionImp {
	HHVersionImp convertToVersionModel();
}
