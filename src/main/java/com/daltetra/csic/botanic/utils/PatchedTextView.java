/*
 * A TextView that reacts when the framework throws an index-out-of-bounds exception while
 * measuring, setting gravity or setting text. It replaces the text with its plain string form,
 * which drops any spans, and repeats the call.
 */
package com.daltetra.csic.botanic.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class PatchedTextView extends TextView {

	public PatchedTextView(Context context) {
		super(context);
	}

	public PatchedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PatchedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// This catches the wider IndexOutOfBoundsException, while the other two overrides catch
		// only the array variant.
		try {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} catch (IndexOutOfBoundsException e) {
			setText(getText().toString()); // fall back to plain text
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public void setGravity(int gravity) {
		try {
			super.setGravity(gravity);
		} catch (ArrayIndexOutOfBoundsException e){
			setText(getText().toString()); // fall back to plain text
			super.setGravity(gravity);
		}
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		try {
			super.setText(text, type);
		} catch (ArrayIndexOutOfBoundsException e){
			// This goes through setText(CharSequence), which ends back in this method with a plain
			// String.
			setText(text.toString()); // fall back to plain text
		}
	}
}
