package com.daltetra.csic.botanic.fragments;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/*
 * A TagHandler that renders <li> items as lines prefixed with a bullet point.
 */

public final class AboutGuideTagHandler implements Html.TagHandler {

	/**
	 * Html.fromHtml does not handle li itself, so the bullet and line break are written here.
	 */
	@Override
	public final void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {

		// handle the <li> html tag
		if (tag.equalsIgnoreCase("li")) {
			if (opening) {
				// add a bullet point
				output.append("\u2022 ");
			} else {
				// end the list item with a newline
				output.append("\n");
			}
		}
	}

}
