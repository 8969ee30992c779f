package com.daltetra.csic.botanic.datamodel;

/**
 * Author of one photo; filename is the drawable name without extension.
 */
public class Image {
	/**
	 * There are only getters, so an Image made with new keeps both fields null.
	 */
	private String filename;
	private String author;

	public String getFilename() {
		return filename;
	}

	public String getAuthor() {
		return author;
	}
}
