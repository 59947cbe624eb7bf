/*
 * Gson-mapped lesson entry: an id, the id of its unit, a numeric lesson code and a display name.
 * Each is read from the JSON key named in its annotation.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClassTimeMode {

	@Expose
	@SerializedName("id")
	private int id;
	
	@Expose
	@SerializedName("unitid")
	private int unitid;
	
	/**
	 * An int, so the JSON value must be a number. A missing key leaves 0.
	 */
	@Expose
	@SerializedName("lessonCode")
	private int lessonCode;
	
	@Expose
	@SerializedName("lessonName")
	private String lessonName;


	public int getId() {
		return id;
	}


	public void setId(int id) {
		this.id = id;
	}


	public int getLessonCode() {
		return lessonCode;
	}


	public void setLessonCode(int lessonCode) {
		this.lessonCode = lessonCode;
	}


	public int getUnitid() {
		return unitid;
	}


	public void setUnitid(int unitid) {
		this.unitid = unitid;
	}


	public String getLessonName() {
		return lessonName;
	}


	public void setLessonName(String lessonName) {
		this.lessonName = lessonName;
	}

	

}
