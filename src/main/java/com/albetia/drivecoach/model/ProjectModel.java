/*
 * Holds a subject type, name and id as strings and exposes the name and id through the BaseChoose
 * methods getName and getId. Code that works with BaseChoose sees only those two values. It also
 * implements Serializable without a serialVersionUID, so the runtime derives one from the class
 * shape.
 */
package com.albetia.drivecoach.model;

import com.albetia.drivecoach.imp.BaseChoose;

import java.io.Serializable;

public class ProjectModel implements BaseChoose, Serializable {
	/**
	 * Not reachable through the BaseChoose methods. Code that only has a BaseChoose cannot read
	 * this value.
	 */
	private String car_subject_type;

	private String car_subject_name;
	private String car_subject_id;

	public String getCar_subject_type() {
		return car_subject_type;
	}

	public void setCar_subject_type(String car_subject_type) {
		this.car_subject_type = car_subject_type;
	}

	public String getCar_subject_name() {
		return car_subject_name;
	}

	public void setCar_subject_name(String car_subject_name) {
		this.car_subject_name = car_subject_name;
	}

	public String getCar_subject_id() {
		return car_subject_id;
	}

	public void setCar_subject_id(String car_subject_id) {
		this.car_subject_id = car_subject_id;
	}

	/**
	 * Returns the same field as getCar_subject_name, so a call to setCar_subject_name also changes
	 * what getName reports.
	 */
	@Override
	public String getName() {
		return car_subject_name;
	}

	/**
	 * Returns car_subject_id, so two instances with the same id look identical to any caller that
	 * compares by getId.
	 */
	@Override
	public String getId() {
		return car_subject_id;
	}
}
