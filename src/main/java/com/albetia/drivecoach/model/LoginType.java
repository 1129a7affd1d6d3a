/*
 * Three constants, QQ, Wechat and Sina, with no fields or methods.
 */
package com.albetia.drivecoach.model;

public enum LoginType {
	QQ, Wechat, Sina

}
