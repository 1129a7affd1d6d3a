package com.albetia.hhbaseutils.imp;

/**
 * 标准的版本信息
 */
public interface HHVersionImp {
}
