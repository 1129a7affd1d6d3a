package com.albetia.drivecoach.model;

/**
 * 注册返回信息
 */
public class RegisterModel {

}
