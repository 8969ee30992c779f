/*
 * Opens FullScreenActivity from the adapter's activity with the "one" flag and only the first
 * image name, so any further images are not passed.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.daltetra.csic.botanic.activities.FullScreenActivity;

import java.util.ArrayList;

/**
 * A tap on an answer's small image shows that image alone, full screen.
 */
public final class ImagePreviewClickListener implements View.OnClickListener {

    public final AnswerListAdapter adapter;
    public final ArrayList<String> imageNames;

    public ImagePreviewClickListener(AnswerListAdapter adapter, ArrayList<String> imageNames) {
        this.adapter = adapter;
        this.imageNames = imageNames;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, FullScreenActivity.class);
        intent.putExtra("one", true);
        // The list must not be empty, or get(0) throws.
        intent.putExtra("imageName", imageNames.get(0));
        adapter.activity.startActivity(intent);
    }
}
