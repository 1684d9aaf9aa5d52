/*
 * Groups the three filter option lists, age, consumption type and sex, each made of name and id
 * pairs. A list never set stays null, and its getter returns null, so check before iterating.
 */
package com.zalravex.app.model.fans.active;

import java.io.Serializable;
import java.util.ArrayList;

public class FilterConditionData implements Serializable{

	private ArrayList<FilterAge> age;
	
	private ArrayList<FilterConsumeType> consumeType;
	
	private ArrayList<FilterSex> sex;

	public ArrayList<FilterAge> getAge() {
		return age;
	}

	public ArrayList<FilterConsumeType> getConsumeType() {
		return consumeType;
	}

	public ArrayList<FilterSex> getSex() {
		return sex;
	}

	public void setAge(ArrayList<FilterAge> age) {
		this.age = age;
	}

	public void setConsumeType(ArrayList<FilterConsumeType> consumeType) {
		this.consumeType = consumeType;
	}

	public void setSex(ArrayList<FilterSex> sex) {
		this.sex = sex;
	}
	
	
}
