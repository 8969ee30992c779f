package com.daltetra.csic.botanic.utils;

import android.content.Context;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A TextView that consumes clicks of links (HTML &lt;a&gt;), so they don't get
 * propagated to the parent view.
 */
public class TextViewFixTouchConsume extends TextView {

	/**
	 * Whether the links should be marked has consumed the touch event by
	 * default.
	 */
	public boolean consumeClicks = true;

	public boolean linkClicked;

	public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewFixTouchConsume(Context context) {
		super(context);
	}

	/**
	 * Applies HTML formatting to the text and sets it on the TextView.
	 *
	 * @param text
	 *            HTML-formatted text that will be converted to Spannable using
	 *            {@link Html}
	 */
	public void setTextViewHTML(String text) {
		Spanned html = Html.fromHtml(text);
		setText(new SpannableStringBuilder(html));
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Reset for every event. TouchLinkMovement sets it when the touch lands on a link.
		linkClicked = false;
		boolean linkEvent = super.onTouchEvent(event);
		// With consumeClicks set, only link touches are reported as handled, and all others go to
		// the parent.
		return consumeClicks ? linkClicked : linkEvent;
	}

	public final static class TouchLinkMovement extends LinkMovementMethod {

		/**
		 * Not assigned in this class.
		 */
		public static TouchLinkMovement instance;

		@Override
		public final boolean onTouchEvent(TextView widget, Spannable spannable,
				MotionEvent event) {
			int action = event.getAction();

			if (action == MotionEvent.ACTION_UP
					|| action == MotionEvent.ACTION_DOWN) {
				int x = (int) event.getX();
				int y = (int) event.getY();

				// Converts view coordinates to layout coordinates by removing padding and adding
				// scroll.
				x -= widget.getTotalPaddingLeft();
				y -= widget.getTotalPaddingTop();

				x += widget.getScrollX();
				y += widget.getScrollY();

				Layout layout = widget.getLayout();
				int line = layout.getLineForVertical(y);
				int off = layout.getOffsetForHorizontal(line, x);

				ClickableSpan[] link = spannable
						.getSpans(off, off, ClickableSpan.class);

				// The click fires on UP. DOWN only selects the link text.
				if (link.length != 0) {
					if (action == MotionEvent.ACTION_UP) {
						link[0].onClick(widget);
					} else if (action == MotionEvent.ACTION_DOWN) {
						Selection.setSelection(spannable,
								spannable.getSpanStart(link[0]),
								spannable.getSpanEnd(link[0]));
					}

					if (widget instanceof TextViewFixTouchConsume) {
						((TextViewFixTouchConsume) widget).linkClicked = true;
					}

					return true;
				}

				// We want the parent views to handle it
				Selection.removeSelection(spannable);
				// Returns false whatever Touch does, so parent views get the event.
				Touch.onTouchEvent(widget, spannable, event);
				return false;

			} else {
				return Touch.onTouchEvent(widget, spannable, event);
			}
		}
	}
}
