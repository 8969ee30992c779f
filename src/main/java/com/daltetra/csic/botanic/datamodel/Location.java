package com.daltetra.csic.botanic.datamodel;

/**
 * One province of the map; color is the province's colour on the colour-coded map, in
 * Integer.toHexString form.
 */
public class Location {
	/**
	 * There are only getters, so a Location made with new keeps all three fields null.
	 */
	private String province;
	private String acronym;
	private String color;

	public String getProvince() {
		return province;
	}

	public String getAcronym() {
		return acronym;
	}

	public String getColor() {
		return color;
	}
}
