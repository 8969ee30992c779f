package unnamed;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daltetra.csic.botanic.activities.FullScreenActivity;
import com.daltetra.csic.botanic.fragments.FichaFragment;

import java.util.ArrayList;

/**
 * The photos of a sheet; a tap opens the gallery on that photo, and the sheet's pager moves to
 * the page that the gallery returns.
 */
public final class PhotoPagerAdapter extends ImagePagerAdapter {

    public final FichaFragment fragment;
    public final String specieId;

    public PhotoPagerAdapter(FichaFragment fragment, ArrayList<String> photoKeys, String specieId) {
        super(fragment.activity, photoKeys);
        this.fragment = fragment;
        this.specieId = specieId;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The parent has already loaded the image and added the view; only the crop and the tap
        // are added here.
        ImageView imageView = (ImageView) super.instantiateItem(container, position);
        // CENTER_CROP fills the page, cutting off edges instead of leaving bars.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(v -> {
            // Keeps the pager and its page when the sheet resumes with the gallery's result
            fragment.restoring = true;
            Intent intent = new Intent(activity, FullScreenActivity.class);
            // position is captured per page, so each tap opens the gallery on its own photo.
            intent.putExtra("position", position);
            intent.putExtra("imageName", imageNames.get(position));
            intent.putExtra("especieName", specieId);
            // Started from the activity, so the result arrives there with request code 1.
            activity.startActivityForResult(intent, 1);
        });
        return imageView;
    }
}
