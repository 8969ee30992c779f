/*
 * Shows gallery images full screen, either as a swipeable pager or as a single scaled image.
 * onCreate reads position, imageName and especieName from the intent extras and picks the mode
 * from the boolean extra "one". In pager mode the image list comes from
 * BotanicUtils.listImageNames and a CirclePageIndicator tracks the page; in single mode the pager
 * and indicator are hidden. onBackPressed returns the current page as "result" so the caller can
 * move its own pager to the same image.
 */
package com.daltetra.csic.botanic.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.daltetra.csic.botanic.R;
import com.daltetra.csic.botanic.application.AppCsic;
import com.daltetra.csic.botanic.utils.BotanicUtils;
import com.daltetra.csic.botanic.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ImagePagerAdapter;
import unnamed.PageChangeListener;

/**
 * This class holds the full screen activity of the gallery.
 * 
 */
public class FullScreenActivity extends Activity{

    public ViewPager pager;
    public CirclePageIndicator indicator;

    public ArrayList<String> imageNames;

    public int position;
    public String imageName;
    public String especieName;

    public FullScreenActivity activity;

    public HashMap<String, String> imageAuthors;

    public TextView authorView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_viewpager_layout);

        authorView = (TextView) findViewById(R.id.textViewAuthor);

        activity = this;
        position = getIntent().getExtras().getInt("position", 0);
        imageName = getIntent().getExtras().getString("imageName", null);
        especieName = getIntent().getExtras().getString("especieName", null);

        // finish does not return from onCreate, so the setup below still runs before the activity
        // closes.
        if (imageName == null) finish();

        imageAuthors = ((AppCsic) getApplication()).imageAuthors;

        findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Pager mode is the default when the "one" extra is absent.
        if (!getIntent().getBooleanExtra("one", false)){

            pager = (ViewPager) findViewById(R.id.pager);
            indicator = (CirclePageIndicator) findViewById(R.id.indicator);

            imageNames = BotanicUtils.listImageNames(activity, especieName, 1);

            ImagePagerAdapter adapter = new ImagePagerAdapter(this, imageNames);

            pager.setAdapter(adapter);
            // Starts on the position extra, which is 0 when absent.
            pager.setCurrentItem(position);
            indicator.setViewPager(pager);

            indicator.setOnPageChangeListener(new PageChangeListener(this));

        } else {

            findViewById(R.id.pager).setVisibility(View.GONE);

            ImageView imageView = ((ImageView)findViewById(R.id.ivFullscreen));
            imageView.setVisibility(View.VISIBLE);

            indicator = (CirclePageIndicator) findViewById(R.id.indicator);
            indicator.setVisibility(View.GONE);

            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);

            final float scale = activity.getResources().getDisplayMetrics().density;
            // Divides pixels by density to get dp, e.g. 1080 px at density 3.0 gives 360; these dp
            // bounds are what loadScaledImage receives.
            int screenW = Math.round(dm.widthPixels/scale);
            int screenH = Math.round(dm.heightPixels/scale);

            BotanicUtils.loadScaledImage(imageName, imageView, this, screenW, screenH);
        }
    }

    @Override
    public final void onBackPressed() {

        Intent intent = new Intent();

        // pager stays null in single-image mode, so no "result" is sent and a receiver reading it
        // with a default, as FichaActivity does with 0, gets that default.
        if (pager != null){
            intent.putExtra("result", pager.getCurrentItem());
        }

        setResult(Activity.RESULT_OK, intent);
        FullScreenActivity.this.finish();
        // Keeps the previous screen still while this one slides down.
        overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_down);
    }
}
