/*
 * Builds each page as a new ImageView and uses that view as the page's key, so isViewFromObject is
 * an identity test and destroyItem removes that same view. Subclasses can change the view that
 * instantiateItem returns.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.daltetra.csic.botanic.utils.BotanicUtils;

import java.util.ArrayList;

/**
 * One page per image drawable name, the image fitted to the screen.
 */
public class ImagePagerAdapter extends PagerAdapter {

    public final Activity activity;
    public final ArrayList<String> imageNames;

    public ImagePagerAdapter(Activity activity, ArrayList<String> imageNames) {
        this.activity = activity;
        this.imageNames = imageNames;
    }

    @Override
    public int getCount() {
        return imageNames.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        // Both target dimensions are the screen width in pixels; e.g. a width of 1080 requests a
        // 1080 by 1080 image.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        BotanicUtils.loadScaledImage(imageNames.get(position), imageView, activity, width, width);
        container.addView(imageView);
        // The view itself is the page key that isViewFromObject and destroyItem receive.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
