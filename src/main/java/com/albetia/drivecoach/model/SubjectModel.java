/*
 * Holds one driving-test subject as type, name and id strings and exposes the id and name through
 * the BaseClazz methods. It can be filled field by field through the setters or built in one step
 * with the three-argument constructor.
 */
package com.albetia.drivecoach.model;

import com.albetia.drivecoach.imp.BaseClazz;

import java.io.Serializable;

@SuppressWarnings("serial")
public class SubjectModel implements Serializable, BaseClazz {

	// 科目类型
	private String car_subject_type;
	// 科目名称
	private String car_subject_name;
	// 科目Id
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
	 * Returns the same value as getCar_subject_id, so the two stay in step.
	 */
	@Override
	public String getId() {
		return car_subject_id;
	}

	/**
	 * Returns car_subject_name; car_subject_type is not part of the BaseClazz view.
	 */
	@Override
	public String getName() {
		return car_subject_name;
	}

	/**
	 * There is no image for a subject, so this always returns null.
	 */
	@Override
	public String getImg() {
		return null;
	}

	/**
	 * Leaves all three fields null until the setters are called.
	 */
	public SubjectModel() {
	}

	/**
	 * Arguments are positional strings in the order type, name, id; e.g. new SubjectModel("2",
	 * "Subject Two", "7") gives getId() "7" and getName() "Subject Two".
	 */
	public SubjectModel(String car_subject_type, String car_subject_name, String car_subject_id) {
		this.car_subject_type = car_subject_type;
		this.car_subject_name = car_subject_name;
		this.car_subject_id = car_subject_id;
	}

}
