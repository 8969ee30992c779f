/*
 * Updates the author line from onPageScrolled, which ViewPager calls repeatedly as a page moves
 * and again at the page it settles on. The author is looked up in the activity's imageAuthors map
 * by the image name at that position. The other two callbacks do nothing.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.daltetra.csic.botanic.R;
import com.daltetra.csic.botanic.activities.FullScreenActivity;

/**
 * Shows the author of the gallery's current photo, or hides the author line when it has none.
 */
public final class PageChangeListener implements ViewPager.OnPageChangeListener {

    public final FullScreenActivity activity;

    public PageChangeListener(FullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        // During a drag, position is the leftmost visible page, so the author line can change
        // before the swipe settles.
        String author = activity.imageAuthors.get(activity.imageNames.get(position));
        // A missing map entry (null) and an empty author both hide the line.
        if (TextUtils.isEmpty(author)) {
            activity.authorView.setVisibility(View.GONE);
        } else {
            activity.authorView.setText(activity.getString(R.string.treeDetail_photoAuthor, author));
            activity.authorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
