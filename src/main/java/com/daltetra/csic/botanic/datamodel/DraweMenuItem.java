package com.daltetra.csic.botanic.datamodel;

import java.util.ArrayList;

/**
 * One group of the drawer menu; children is empty, never null, for a group without entries.
 */
public class DraweMenuItem {
	private String name;
	private ArrayList<String> children = new ArrayList<String>();

	public DraweMenuItem(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the live list, so adding to it changes this group.
	 */
	public ArrayList<String> getChildren() {
		return children;
	}

	/**
	 * Callers must pass a non-null list, since the class promises that children is never null.
	 */
	public void setChilden(ArrayList<String> children) {
		this.children = children;
	}
}
