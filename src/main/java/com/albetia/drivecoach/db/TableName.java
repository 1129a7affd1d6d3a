package com.albetia.drivecoach.db;

/**
 * 数据库表名
 * 
 * 
 */
public class TableName {
	/**
	 * 搜索历史
	 */
	public static final String T_SEARCH_HISTORY = "t_search_history";
	/**
	 * 登录历史
	 */
	public static final String LOGIN_HISTORY = "login_history";
}
