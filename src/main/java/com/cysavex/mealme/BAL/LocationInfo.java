/*
 * Holds four strings, each set separately. There are no getters, so code outside this package can
 * write these values but never read them back.
 */
package com.cysavex.mealme.BAL;

/**
 * A served city, as Utility.parseJsonLocationInfo builds it.
 */
public class LocationInfo {
	String id;
	String locationName;
	String lunchOrDinner;
	String active;

	public void setId(String id) {
		this.id = id;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public void setLunchOrDinner(String lunchOrDinner) {
		this.lunchOrDinner = lunchOrDinner;
	}

	public void setActive(String active) {
		this.active = active;
	}
}
