/*
 * Shows one HTML text section in a PatchedTextView. onCreateView picks a string resource from the
 * section field, parses it with Html.fromHtml, and passes in DrawableImageGetter for images and
 * AboutGuideTagHandler for list items. The view is made clickable with a link movement method, so
 * links in the HTML open on tap. section must be set before the view is created.
 */
package com.daltetra.csic.botanic.fragments;

import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltetra.csic.botanic.R;
import com.daltetra.csic.botanic.utils.PatchedTextView;

import unnamed.DrawableLoader;

/**
 * Shows one of the HTML info sections (guide, about, info, teaching or improve) in a text view.
 */
public class AboutGuideFragmentInfo extends Fragment {

    /**
     * Read only in onCreateView; null or empty shows the guide.
     */
    public String section;
    public View rootView;
    public PatchedTextView infoTextView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_trees, container, false);
        infoTextView = (PatchedTextView) rootView.findViewById(R.id.infoTextView);

        // 1. pick the text of the requested section

        String text = "";
        // "guide" and "info" are compared case-sensitively, while "about" and "teaching" ignore
        // case. Any other non-empty value, such as "Guide", falls through to the improve text.
        if (!TextUtils.isEmpty(section)) {
            if (section.equals("guide")) {
                text = getString(R.string.html_guide);
            } else if (section.equalsIgnoreCase("about")) {
                text = getString(R.string.html_about);
            } else if (section.equals("info")) {
                text = getString(R.string.html_info);
            } else if (section.equalsIgnoreCase("teaching")) {
                text = getString(R.string.teaching_material);
            } else {
                text = getString(R.string.improve_info);
            }
        } else { // show guide by default
            text = getString(R.string.html_guide);
        }

        // 2. set content accordingly
        infoTextView.setText(Html.fromHtml(text, new DrawableImageGetter(), new AboutGuideTagHandler()));
        // LinkMovementMethod is what makes the parsed links react to taps; without it they would
        // render but do nothing.
        infoTextView.setClickable(true);
        infoTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // Needs the fragment to be attached, since getActivity() is used here.
        infoTextView.setLinkTextColor(getActivity().getResources().getColor(R.color.csic_green));
        return rootView;
    }

    /**
     * Resolves img sources in the HTML; it is an inner class because it needs getActivity() from
     * the fragment.
     */
    public final class DrawableImageGetter implements Html.ImageGetter {

        @Override
        public final Drawable getDrawable(String source) {

            // Only this exact source name gets a drawable. It is made invisible and given zero
            // bounds, so it takes no space in the text; every other source returns null.
            if (source.equals("arboles_001.jpg")) {
                Drawable drawable = DrawableLoader.getDrawable(getActivity(), R.drawable.arboles_001);
                drawable.setVisible(false, false);
                drawable.setBounds(0, 0, 0, 0);
                return drawable;
            }
            return null;
        }
    }
}
