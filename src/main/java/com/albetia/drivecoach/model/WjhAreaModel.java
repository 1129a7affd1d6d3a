/*
 * Describes one region with its id, name and a child count, all strings behind plain getter and
 * setter pairs.
 */
package com.albetia.drivecoach.model;

/**
 * 地区
 */
public class WjhAreaModel {

	private String region_id;
	private String region_name;
	/**
	 * child_count is a string, so testing whether a region has children needs parsing first.
	 */
	private String child_count;

	public String getRegion_id() {
		return region_id;
	}

	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}

	public String getRegion_name() {
		return region_name;
	}

	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}

	public String getChild_count() {
		return child_count;
	}

	public void setChild_count(String child_count) {
		this.child_count = child_count;
	}

}
