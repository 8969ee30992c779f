package com.daltetra.csic.botanic.datamodel;

/**
 * One option of the home grid: its title and the drawable id of its icon.
 */
public class HomeOption {
	private String title;
	/**
	 * A drawable resource id; the home grid places it above the title.
	 */
	private int icon;

	public HomeOption(String title, int icon) {
		this.title = title;
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}
}
