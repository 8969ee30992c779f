/*
 * Robolectric tests for the open search screen, whose answers narrow the tree count shown on the
 * checkTree button, and for the province picker it starts for a result. The helpers read rows
 * after idling the looper, read the texts chosen under a row, find the resource an answer image
 * came from, and build one- and two-finger touches. picker and pick play the result round trip:
 * picker starts the map from the recorded intent, and pick passes its result back with
 * receiveResult. A tree stays counted only while it matches every chosen answer and the chosen
 * province.
 */
package com.daltetra.csic.botanic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltetra.csic.botanic.activities.BusquedaAbiertaActivity;
import com.daltetra.csic.botanic.activities.BusquedaAbiertaListMapActivity;
import com.daltetra.csic.botanic.activities.FichaActivity;
import com.daltetra.csic.botanic.activities.ListadoEspeciesActivity;
import com.daltetra.csic.botanic.application.AppCsic;
import com.daltetra.csic.botanic.datamodel.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Open search and the province picker, and the rules the tree count rests on. */
@RunWith(RobolectricTestRunner.class)
public class OpenSearchTest {

    static BusquedaAbiertaActivity openSearch() throws InterruptedException {
        return (BusquedaAbiertaActivity) Launch.fromHome(1);
    }

    static View row(Activity a, int i) {
        // Idles first so the rows reflect the latest click.
        shadowOf(Looper.getMainLooper()).idle();
        return ((ListView) a.findViewById(R.id.listViewAbierta)).getChildAt(i);
    }

    /** Taps answer i of the current key, then answer j of the key that it leads to. */
    static void choose(Activity a, int i, int j) {
        // The first tap opens the key behind row i. Its rows replace the list, so row j belongs to
        // that key.
        row(a, i).performClick();
        row(a, j).performClick();
    }

    static String count(Activity a) {
        return ((Button) a.findViewById(R.id.checkTree)).getText().toString();
    }

    /** The texts shown under answer row i. */
    static String under(Activity a, int i) {
        return texts(row(a, i).findViewById(R.id.linear_abierta));
    }

    static String texts(ViewGroup views) {
        String texts = "";
        // Joined with no separator.
        for (int k = 0; k < views.getChildCount(); k++) texts += ((TextView) views.getChildAt(k)).getText();
        return texts;
    }

    /** The drawable that the image of an answer row was decoded from. */
    static int image(View image) {
        if (!(image instanceof ImageView)) image = image.findViewById(R.id.image_abierta);
        // Robolectric's shadow bitmap records the resource it was decoded from, so images are
        // compared by R.drawable id rather than pixels. The drawable must be a BitmapDrawable.
        return shadowOf(((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap()).getCreatedFromResId();
    }

    static View bar(Activity a, int i) {
        return ((ViewGroup) a.getActionBar().getCustomView()).getChildAt(i);
    }

    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** A touch of two fingers: the first at (x, y), the second dx to its right. */
    static void pinch(View v, int action, float x, float y, float dx) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        // The fingers have pointer ids 0 and 1, on the same y.
        ids[1].id = 1;
        at[0].x = x;
        at[1].x = x + dx;
        at[0].y = at[1].y = y;
        long t = SystemClock.uptimeMillis();
        // Arguments after the coordinates are metaState 0, buttonState 0, x and y precision 1,
        // deviceId 0, edgeFlags 0, source 0 and flags 0.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** Taps the province answer (501) and opens the picker that it starts. */
    static BusquedaAbiertaListMapActivity picker(BusquedaAbiertaActivity open) {
        row(open, 2).performClick();
        // The intent is only peeked, leaving it for pick to take.
        return (BusquedaAbiertaListMapActivity) Launch.open(shadowOf(open).peekNextStartedActivityForResult().intent);
    }

    /** Hands the picker's result back to the search, as Android does once the picker finishes. */
    static void pick(BusquedaAbiertaActivity open, BusquedaAbiertaListMapActivity map) {
        assertTrue(map.isFinishing());
        shadowOf(open).receiveResult(shadowOf(open).getNextStartedActivityForResult().intent,
                shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
    }

    @Test
    public void openSearchNarrowsTheTreesAndShowsThem() throws Exception {
        BusquedaAbiertaActivity open = openSearch();
        assertEquals("Show 7 trees", count(open));
        assertEquals(R.drawable.clave_101_01, image(row(open, 0)));
        row(open, 0).performClick();
        assertEquals("Leaves", open.subtitleView.getText().toString());
        assertEquals(R.drawable.clave_111_01, image(row(open, 0).findViewById(R.id.imagesLayout).findViewWithTag("1")));
        row(open, 0).performClick();
        // Choosing an answer returns to the root key A0, and the answer shows under its root row.
        assertEquals("A0", open.currentKey.getIdclave());
        assertEquals("Needles", under(open, 0));
        assertEquals("Show 4 trees", count(open));

        row(open, 1).performClick();
        assertEquals(R.drawable.clave_211_01, image(row(open, 0)));
        // The acorn has no image of its own: the chosen root answer's (Fruit) stands in
        assertEquals(R.drawable.clave_201_01, image(row(open, 1)));
        // A touch on the title's plain words ("A woody", not the glossary link) chooses the row
        View title = row(open, 0).findViewById(R.id.title_abierta);
        int[] at = new int[2];
        title.getLocationInWindow(at);
        // In window coordinates, sent to the decor view so the touch reaches the title through
        // normal hit-testing. Five pixels inside its top-left corner hits the first words.
        touch(open.getWindow().getDecorView(), MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5);
        touch(open.getWindow().getDecorView(), MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5);
        assertEquals("Needles", under(open, 0));
        assertEquals("A woody cone", under(open, 1));
        // The acorn answer keeps the same four trees.
        assertEquals("Show 4 trees", count(open));

        open.findViewById(R.id.checkTree).performClick();
        ListadoEspeciesActivity list = (ListadoEspeciesActivity) Launch.open(shadowOf(open).getNextStartedActivity());
        // The list screen gets the same 4 trees the button counted.
        assertEquals("4 trees", list.subtitleTextView.getText().toString());

        // Bar child 2 starts a fresh search with no answers and finishes the old one.
        bar(open, 2).performClick();
        BusquedaAbiertaActivity fresh = (BusquedaAbiertaActivity) Launch.open(shadowOf(open).getNextStartedActivity());
        assertTrue(open.isFinishing());
        assertEquals("Show 7 trees", count(fresh));
        assertEquals("", under(fresh, 0));

        // A row that showed Needles' image, reused for Broad leaves (no image), drops it
        row(fresh, 0).performClick();
        View needles = row(fresh, 0);
        ListView answers = fresh.findViewById(R.id.listViewAbierta);
        // Passing the Needles row as convertView exercises row recycling.
        View reused = answers.getAdapter().getView(1, needles, answers);
        assertEquals(View.GONE, reused.findViewById(R.id.imagesLayout).findViewWithTag("1").getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void provinceIsPickedOnTheMapOrFromTheList() throws Exception {
        BusquedaAbiertaActivity open = openSearch();
        BusquedaAbiertaListMapActivity map = picker(open);
        ImageView shown = map.findViewById(R.id.imageView1);
        Bitmap colours = ((BitmapDrawable) ((ImageView) map.findViewById(R.id.imageView2)).getDrawable()).getBitmap();
        // Acronyms in a 3×3 grid of 100-pixel cells: index k sits in column k % 3 and row k / 3,
        // so CA (k=6) is sampled at (50, 250).
        List<String> cells = Arrays.asList("NA", "HU", "L", "AV", "M", "B", "CA", "MA", "TO");
        for (Location l : ((AppCsic) map.getApplication()).locations) {
            int k = cells.indexOf(l.getAcronym());
            // Each location's colour must equal the hex of the pixel at its cell centre in
            // imageView2's bitmap.
            assertEquals(l.getProvince(), Integer.toHexString(colours.getPixel(k % 3 * 100 + 50, k / 3 * 100 + 50)), l.getColor());
        }
        touch(shown, MotionEvent.ACTION_DOWN, 160, 5);
        touch(shown, MotionEvent.ACTION_UP, 160, 5);
        assertFalse("a tap beside the map picks nothing", map.isFinishing());
        // A pinch whose first finger stays on Cádiz zooms and picks nothing
        float[] cadiz = {50, 250};
        // Image coordinates become view coordinates through the ImageView's matrix. mapRadius(1)
        // gives the current scale.
        shown.getImageMatrix().mapPoints(cadiz);
        float fit = shown.getImageMatrix().mapRadius(1);
        touch(shown, MotionEvent.ACTION_DOWN, cadiz[0], cadiz[1]);
        // The second finger goes down 100 pixels right of the first and moves to 150. That 1.5×
        // spread must grow the scale 1.5 times.
        pinch(shown, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, cadiz[0], cadiz[1], 100);
        pinch(shown, MotionEvent.ACTION_MOVE, cadiz[0], cadiz[1], 150);
        pinch(shown, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, cadiz[0], cadiz[1], 150);
        touch(shown, MotionEvent.ACTION_UP, cadiz[0], cadiz[1]);
        assertFalse(map.isFinishing());
        assertEquals(fit * 1.5f, shown.getImageMatrix().mapRadius(1), 0.01f);
        // and the zoom stays through a later layout pass
        shown.getRootView().requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(fit * 1.5f, shown.getImageMatrix().mapRadius(1), 0.01f);
        // The point is mapped again after the zoom, since Cádiz has moved on screen.
        cadiz = new float[] {50, 250};
        shown.getImageMatrix().mapPoints(cadiz);
        touch(shown, MotionEvent.ACTION_DOWN, cadiz[0], cadiz[1]);
        touch(shown, MotionEvent.ACTION_UP, cadiz[0], cadiz[1]);
        // A one-finger tap on Cádiz picks it and finishes the picker.
        pick(open, map);
        assertEquals("Cádiz", under(open, 2));
        assertEquals("Show 4 trees", count(open));

        map = picker(open);
        // rightTextView switches between list and map, and its text names the view it will switch
        // to.
        map.rightTextView.performClick();
        assertEquals("Map", map.rightTextView.getText().toString());
        map.rightTextView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("List", map.rightTextView.getText().toString());
        assertTrue(map.findViewById(R.id.imageView1).isShown());
        map.rightTextView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView provinces = map.findViewById(android.R.id.list);
        ViewGroup side = map.findViewById(R.id.sideIndex);
        // One side-index child per letter: 8 initials.
        assertEquals("ABCHLMNT", texts(side));
        // y at 7.5/8 of the height is the middle of the eighth letter, T: (7.5/8·h)·8/h = 7.5, cut
        // to 7. Toledo's section is selected.
        touch(side, MotionEvent.ACTION_DOWN, 5, side.getHeight() * 7.5f / 8);
        shadowOf(Looper.getMainLooper()).idle();
        TextView last = (TextView) provinces.getChildAt(provinces.getChildCount() - 1);
        assertEquals("Toledo", last.getText().toString());
        last.performClick();
        pick(open, map);
        assertEquals("Toledo", under(open, 2));
        assertEquals("Show 3 trees", count(open));
    }

    static void province(BusquedaAbiertaActivity open, String name, String acronym) {
        // Calls onActivityResult directly with request code 1 and the extras the picker returns,
        // skipping the map.
        open.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("prov", name).putExtra("acr", acronym));
    }

    @Test
    public void countKeepsTreesMatchingEveryChosenAnswerAndTheProvince() throws Exception {
        BusquedaAbiertaActivity open = openSearch();
        choose(open, 0, 0);
        choose(open, 1, 1);
        // The two chosen answers share no tree, so the count is 0 and the button starts nothing.
        assertEquals("Show 0 trees", count(open));
        open.findViewById(R.id.checkTree).performClick();
        assertNull(shadowOf(open).getNextStartedActivity());
        // Leaves is a single-choice key: Broad leaves replaces Needles
        choose(open, 0, 1);
        assertEquals("Broad leaves", under(open, 0));
        assertEquals("An acorn", under(open, 1));
        assertEquals("Show 2 trees", count(open));
        province(open, "Málaga", "MA");
        assertEquals("Málaga", under(open, 2));
        assertEquals("Show 1 trees", count(open));
        // A cancelled result without data leaves the province and count as they were.
        open.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertEquals("Show 1 trees", count(open));
        open.findViewById(R.id.checkTree).performClick();
        // With one tree left, the button opens its sheet instead of a list.
        Intent sheet = shadowOf(open).getNextStartedActivity();
        assertEquals(FichaActivity.class.getName(), sheet.getComponent().getClassName());
        assertEquals("3", sheet.getStringExtra("id"));

        // The genus (6) holds its species' provinces in a JSON object: Málaga is its pinsapo's
        bar(open, 2).performClick();
        BusquedaAbiertaActivity fresh = (BusquedaAbiertaActivity) Launch.open(shadowOf(open).getNextStartedActivity());
        province(fresh, "Málaga", "MA");
        assertEquals("Show 4 trees", count(fresh));
        choose(fresh, 0, 0);
        assertEquals("Show 2 trees", count(fresh));
        ((AppCsic) fresh.getApplication()).allTrees.get(5).setProvincias("MA");
        province(fresh, "Málaga", "MA");
        assertEquals("provinces that can't be read match none", "Show 1 trees", count(fresh));
    }
}
