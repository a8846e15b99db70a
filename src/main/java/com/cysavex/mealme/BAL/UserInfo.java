/*
 * Each field is read and written through plain accessors with no checks, so blank or malformed
 * values pass through unchanged.
 */
package com.cysavex.mealme.BAL;

import java.io.Serializable;

/**
 * A delivery address with its contact details; it travels between screens as an Intent extra.
 */
public class UserInfo implements Serializable {
	/**
	 * Fixed so that a serialized instance still reads back after compatible changes to the fields.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * There is no setter, so outside this package id stays 0 unless deserialization gives it
	 * another value.
	 */
	long id;
	String name;
	String mobile;
	String email;
	String pincode;
	String address;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPincode() {
		return pincode;
	}

	public void setPincode(String pincode) {
		this.pincode = pincode;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
