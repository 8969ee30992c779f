/*
 * Runs the launch path through the splash screen to Home, prints the action bar's texts and each
 * grid option's label, then draws Home's decor view into a bitmap and saves it as a PNG. It
 * asserts nothing, so it fails only if a step throws.
 */
package com.daltetra.csic.botanic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.daltetra.csic.botanic.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app from its launcher screen and prints what Home shows; writes target/home.png.
 * Run: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        HomeActivity home = Launch.home();
        System.out.println("Screen: " + home.getClass().getSimpleName());
        System.out.println("Action bar: " + texts(home.getActionBar().getCustomView()));
        GridView grid = home.findViewById(R.id.gridviewHome);
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("Option " + (i + 1) + ": " + ((TextView) grid.getChildAt(i)).getText());
        }
        View screen = home.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a width or height of 0 would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality argument has no effect. The path is relative to the
            // working directory.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }

    /**
     * Walks the views depth first. A TextView yields its text, a ViewGroup joins its children's
     * texts with spaces, and any other view adds nothing. trim drops the trailing space.
     */
    static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder texts = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts.append(texts(group.getChildAt(i))).append(' ');
        }
        return texts.toString().trim();
    }
}
