/*
 * Carries the version number, name, update time, download URL and update description for one
 * update check. NewVersionUtils reads the number, URL and description. convertToVersionModel hands
 * back a fresh VersionModel holding the same five values, so a model with other fields could map
 * its own data here instead.
 */
package com.albetia.drivecoach.utils.version;

import com.albetia.hhbaseutils.imp.HHVersionImp;
import com.albetia.hhbaseutils.model.HHVersionConvertImp;

/**
 * 版本信息类
 *
 * 如果get NewVersionInfo方法获取的信息的字段和VersionModel不一致的话，那么只需要VersionModel实现
 * HHVersionConvertImp接口即可实现自己的字段逻辑,进而配合上面的方法获取新版本信息
 *
 */
public class VersionModel implements HHVersionConvertImp {

	/**
	 * 获取到的更新信息所对应的版本号
	 */
	private String version_num;

	/**
	 * 获取到的更新信息所对应的版本名字
	 */
	private String version_name;

	/**
	 * 获取到的更新信息所对应的更新时间
	 */
	private String update_time;

	/**
	 * 获取到的更新信息所对应的下载地址
	 */
	private String itunes_url;

	/**
	 * 获取到的更新信息所对应的更新描述
	 */
	private String update_content;

	/**
	 * 将其他字段的数据转换成VersionModel的字段
	 *
	 * @return
	 */
	private VersionModel newModel() {
		// Builds a separate instance and copies all five field references into it, so later setter
		// calls on either object do not affect the other.
		VersionModel versionModel = new VersionModel();
		versionModel.setVersion_num(version_num);
		versionModel.setVersion_name(version_name);
		versionModel.setUpdate_time(update_time);
		versionModel.setUpdate_content(update_content);
		versionModel.setItunes_url(itunes_url);
		return versionModel;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getItunes_url() {
		return itunes_url;
	}

	public void setItunes_url(String itunes_url) {
		this.itunes_url = itunes_url;
	}

	public String getUpdate_content() {
		return update_content;
	}

	public void setUpdate_content(String update_content) {
		this.update_content = update_content;
	}

	public String getVersion_num() {
		return version_num;
	}

	public void setVersion_num(String version_num) {
		this.version_num = version_num;
	}

	public String getVersion_name() {
		return version_name;
	}

	public void setVersion_name(String version_name) {
		this.version_name = version_name;
	}

	@Override
	public HHVersionImp convertToVersionModel() {
		// Returns the copy from newModel rather than this object.
		return newModel();
	}
}
