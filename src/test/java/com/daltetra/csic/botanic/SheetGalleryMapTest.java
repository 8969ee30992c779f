/*
 * Robolectric tests that open a tree's sheet from the species list and check its title, origin
 * badge, photo pager, author line, text enlarging, glossary links, favourite icon, full-screen
 * gallery and province maps. Most tests reach a sheet the same way: list() opens the list from
 * home, tap() clicks the row whose text starts with a name and returns the intent that click
 * started, and sheet() opens that intent and idles the main looper. The assert helpers read views
 * only after that idle, because page changes and layout run as posted work. The gallery test keeps
 * its own ActivityController so it can stop the sheet, deliver the gallery's result and resume it
 * in order. Favourite state is read back through AppCsic.
 */
package com.daltetra.csic.botanic;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.daltetra.csic.botanic.activities.FichaActivity;
import com.daltetra.csic.botanic.activities.FullScreenActivity;
import com.daltetra.csic.botanic.activities.GlosarioActivity;
import com.daltetra.csic.botanic.application.AppCsic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;
import java.util.List;

/** Species sheet, full-screen gallery and distribution map, reached from the list. */
@RunWith(RobolectricTestRunner.class)
public class SheetGalleryMapTest {

    @Test
    public void sheetShowsNamesOriginLinkedTextsTextSizeAndPhotos() throws Exception {
        FichaActivity sheet = sheet(list(), "Pinus pinea");
        assertEquals("Pinus pinea L.", text(sheet, R.id.actionBarTitle));
        assertEquals("Pinaceae (Pine family)", text(sheet, R.id.actionBarSubTitle));
        assertEquals("Native", text(sheet, R.id.textAutoctona));
        assertEquals(sheet.getColor(R.color.csic_autoctona_bg), color(sheet.findViewById(R.id.textAutoctona)));
        assertEquals("Distribution map", text(sheet, R.id.buttonMap));
        assertEquals(1, ((ViewGroup) sheet.findViewById(R.id.buttonMapLayout)).getChildCount());
        // The pager has one page per photo of the tree; the next test swipes between these two.
        assertEquals(2, ((ViewPager) sheet.findViewById(R.id.pager)).getAdapter().getCount());
        assertAuthor(sheet, "Photo: Sample author 1");

        // A+ makes the texts bigger, then A- gives them back their size
        TextView description = sheet.findViewById(R.id.textViewDescripcion), more = sheet.findViewById(R.id.textViewMoreInfo);
        // Taken before any click, so after one enlarge the expected size is this times 16/14; a
        // size of 28 becomes 32.
        float size = description.getTextSize();
        sheet.findViewById(R.id.ivBiggerText).performClick();
        assertEquals(size * 16 / 14, description.getTextSize(), 0.01);
        assertEquals(size * 16 / 14, more.getTextSize(), 0.01);
        // The same ivBiggerText view is clicked a second time and the size returns to the start,
        // so this control toggles rather than stepping up again.
        sheet.findViewById(R.id.ivBiggerText).performClick();
        assertEquals(size, description.getTextSize(), 0.01);

        // "needles" is a glossary link that opens the glossary on its term; "umbrella" is plain text
        assertFalse(tapWord(description, "umbrella"));
        assertTrue(tapWord(description, "needles"));
        // The span's click is recorded as a started activity; the glossary term travels in the
        // "termino" extra.
        Intent glossary = shadowOf(sheet).getNextStartedActivity();
        assertEquals(GlosarioActivity.class.getName(), glossary.getComponent().getClassName());
        assertEquals("Needle", glossary.getStringExtra("termino"));
    }

    @Test
    public void authorLineFollowsThePhotoAndOriginAndMoreInfoFollowTheTree() throws Exception {
        Activity list = list();
        FichaActivity sheet = sheet(list, "Pinus pinea");
        ViewPager pager = sheet.findViewById(R.id.pager);
        // Passing false jumps without animation; idle() then lets the page-change handling update
        // the author line before it is checked.
        pager.setCurrentItem(1, false);
        idle();
        assertAuthor(sheet, null); // especie_001_02 has no author
        // Going back to page 0 shows that the line follows the current page and is not set once
        // when the sheet opens.
        pager.setCurrentItem(0, false);
        idle();
        assertAuthor(sheet, "Photo: Sample author 1");

        // Blue gum: introduced, a photo without author, no "more info"
        sheet = sheet(list, "Eucalyptus");
        assertAuthor(sheet, null);
        assertEquals("Introduced", text(sheet, R.id.textAutoctona));
        assertEquals(sheet.getColor(R.color.csic_autoctona_no_bg), color(sheet.findViewById(R.id.textAutoctona)));
        // All three parts of the more-info block are hidden together when the tree has no such
        // text.
        for (int id : new int[] {R.id.textViewMoreInfoTitle, R.id.textViewMoreInfo, R.id.textViewMoreInfoSeparator})
            assertEquals(View.GONE, sheet.findViewById(id).getVisibility());
        TextView ecology = sheet.findViewById(R.id.textViewEcologia);
        float size = ecology.getTextSize();
        // Enlarging still works while the more-info block is hidden, and it must leave that block
        // hidden.
        sheet.findViewById(R.id.ivBiggerText).performClick();
        assertEquals(size * 16 / 14, ecology.getTextSize(), 0.01);
        assertEquals(View.GONE, sheet.findViewById(R.id.textViewMoreInfoTitle).getVisibility());
    }

    @Test
    public void favouriteIconTogglesTheTreeAndShowsTheStateOnReopen() throws Exception {
        Activity list = list();
        FichaActivity sheet = sheet(list, "Pinus pinea");
        assertFavourite(sheet, false);
        sheet.findViewById(R.id.imageViewFavourite).performClick();
        assertFavourite(sheet, true);
        sheet = sheet(list, "Quercus ilex");
        assertFavourite(sheet, false);
        sheet.findViewById(R.id.imageViewFavourite).performClick();
        // Favourites are stored as tree id strings, Pinus pinea as "1" and Quercus ilex as "3";
        // sorting makes the check independent of the order getFavourites returns.
        assertEquals(List.of("1", "3"), AppCsic.getFavourites().stream().sorted().toList());

        // Reopening builds a new sheet, so the filled icon here comes from the stored state rather
        // than from the earlier view.
        sheet = sheet(list, "Quercus ilex");
        assertFavourite(sheet, true);
        sheet.findViewById(R.id.imageViewFavourite).performClick();
        assertFavourite(sheet, false);
        assertEquals(List.of("1"), AppCsic.getFavourites());
        // Two more openings check that the removal was kept for one tree and that the other tree
        // stayed marked.
        assertFavourite(sheet(list, "Quercus ilex"), false);
        assertFavourite(sheet(list, "Pinus pinea"), true);
    }

    @Test
    public void photoTapOpensTheGalleryOnItAndBackMovesTheSheetToTheGalleryPage() throws Exception {
        Activity list = list();
        // A controller is kept instead of using sheet() because the test later drives restart,
        // result delivery and resume by hand.
        ActivityController<FichaActivity> controller = Robolectric.buildActivity(FichaActivity.class, tap(list, "Pinus pinea")).setup();
        FichaActivity sheet = controller.get();
        idle();
        ViewPager pager = sheet.findViewById(R.id.pager);
        // Only the child whose left edge equals the scroll offset is on screen; the pager also
        // keeps neighbouring pages, which must not be clicked.
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) pager.getChildAt(i).performClick();
        // The gallery is started for a result, with the tapped photo's name in the "imageName"
        // extra.
        IntentForResult opened = shadowOf(sheet).getNextStartedActivityForResult();
        assertEquals("especie_001_01", opened.intent.getStringExtra("imageName"));
        // Stopping the sheet matches what happens while the gallery covers it, so the later
        // restart and resume follow the real lifecycle order.
        controller.pause().stop();

        FullScreenActivity gallery = (FullScreenActivity) Launch.open(opened.intent);
        idle();
        ViewPager galleryPager = gallery.findViewById(R.id.pager);
        // The gallery opens on the tapped photo and pages through all of the tree's photos.
        assertEquals(0, galleryPager.getCurrentItem());
        assertEquals(2, galleryPager.getAdapter().getCount());
        assertAuthor(gallery, "Photo: Sample author 1");
        // Moving to the second photo before closing makes the result point at page 1, which the
        // sheet is then expected to show.
        galleryPager.setCurrentItem(1, false);
        idle();
        assertAuthor(gallery, null);
        gallery.findViewById(R.id.closeButton).performClick();
        assertTrue(gallery.isFinishing());

        controller.restart();
        // The result is handed over between restart and resume, the order in which
        // onActivityResult runs before onResume.
        shadowOf(sheet).receiveResult(opened.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        controller.resume();
        // 60 frames of 16 ms cover about a second; computeScroll moves the pager's scroller by
        // hand, since nothing draws during the test.
        for (int i = 0; i < 60; i++) { // frames of the pager's smooth scroll
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
        assertEquals(1, pager.getCurrentItem());
        // A scroll offset of one full page width shows the smooth scroll actually finished on page
        // 1, not only that the current item changed.
        assertEquals(pager.getWidth(), pager.getScrollX());
        assertAuthor(sheet, null);
    }

    @Test
    public void answerImageOfTheOpenSearchOpensTheOneImageGallery() throws Exception {
        // Index 1 is home's second grid option, the open search.
        Activity search = Launch.fromHome(1);
        ((ListView) search.findViewById(R.id.listViewAbierta)).getChildAt(1).performClick(); // Fruit
        idle();
        ((ListView) search.findViewById(R.id.listViewAbierta)).getChildAt(0).findViewById(R.id.image_abierta).performClick(); // cone
        // The one-image gallery is the next activity started from the search.
        Activity one = Launch.next(search, 100);
        assertEquals("clave_211_01", one.getIntent().getStringExtra("imageName"));
        // With a single image the pager and its indicator are hidden and ivFullscreen shows the
        // picture instead.
        assertEquals(View.GONE, one.findViewById(R.id.pager).getVisibility());
        assertEquals(View.GONE, one.findViewById(R.id.indicator).getVisibility());
        ImageView image = one.findViewById(R.id.ivFullscreen);
        assertTrue(image.isShown() && image.getDrawable() != null);
    }

    /**
     * Native graphics let cells() read real pixel colours from the drawn map bitmap.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mapButtonOpensTheEmptyMapWithTheTreesProvinces() throws Exception {
        FichaActivity sheet = sheet(list(), "Pinus pinea");
        sheet.findViewById(R.id.buttonMap).performClick();
        Activity map = Launch.next(sheet, 100);
        assertEquals("Pinus pinea L.", text(map, R.id.actionBarSubtitle));
        // rows NA HU L / AV M B / CA MA TO; the tree grows in M, TO, AV, CA, MA, B
        assertEquals("...XXXXXX", cells(map));

        // A wide pinch zooms the fitted map, to twice its fitted size at most
        ImageView view = map.findViewById(R.id.imageViewMap);
        // mapRadius(1) gives the matrix's scale for a unit length whatever its translation, so it
        // measures zoom alone.
        float fitted = view.getImageMatrix().mapRadius(1);
        OpenSearchTest.touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        OpenSearchTest.pinch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 100);
        // The spread grows from 120 to 600 in steps of 20, far past double, so the final scale
        // shows the cap rather than the gesture's exact ratio.
        for (int dx = 120; dx <= 600; dx += 20) OpenSearchTest.pinch(view, MotionEvent.ACTION_MOVE, 100, 100, dx);
        assertEquals(2 * fitted, view.getImageMatrix().mapRadius(1), 0.001f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void genusSheetHasOneMapButtonPerSpeciesEachWithItsProvinces() throws Exception {
        FichaActivity sheet = sheet(list(), "Abies");
        // The genus sheet's action bar uses the menu background colour.
        assertEquals(sheet.getColor(R.color.csic_menu_background), color(sheet.getActionBar().getCustomView()));
        ViewGroup buttons = sheet.findViewById(R.id.buttonMapLayout);
        assertEquals(2, buttons.getChildCount());
        // Expected maps in the cells() layout: Abies alba fills the top row, Abies pinsapo two
        // cells of the bottom row.
        String[] names = {"Abies alba", "Abies pinsapo"}, maps = {"XXX......", "......XX."};
        for (int i = 0; i < 2; i++) {
            TextView button = buttons.getChildAt(i).findViewById(R.id.buttonMap);
            assertEquals(names[i], button.getText().toString());
            button.performClick();
            // Each button starts its own map activity from the same sheet, picked up as the
            // sheet's next started activity.
            assertEquals(maps[i], cells(Launch.next(sheet, 100)));
        }
    }

    static Activity list() throws InterruptedException {
        return Launch.fromHome(2);
    }

    /** Taps the list row that starts with the name and returns the intent that the tap started. */
    static Intent tap(Activity list, String name) {
        ListView rows = list.findViewById(android.R.id.list);
        for (int i = 0; i < rows.getCount(); i++) {
            // setSelection scrolls the row into view so a child exists for it; the child index
            // subtracts the first visible position because the list only holds views for shown
            // rows.
            rows.setSelection(i);
            idle();
            View row = rows.getChildAt(i - rows.getFirstVisiblePosition());
            if (((TextView) row).getText().toString().startsWith(name)) {
                row.performClick();
                // The activity is only recorded here, not launched, so callers choose how to open
                // it.
                return shadowOf(list).getNextStartedActivity();
            }
        }
        // Reached when no row text starts with the name.
        throw new AssertionError("no row " + name);
    }

    static FichaActivity sheet(Activity list, String name) {
        FichaActivity sheet = (FichaActivity) Launch.open(tap(list, name));
        idle();
        return sheet;
    }

    static void idle() {
        // Runs the paused main looper for 100 ms, so posted tasks and short delays complete before
        // a check.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int color(View view) {
        // Works only for a plain colour background; any other drawable fails the cast.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** The author line shows the text, laid out, or is hidden when text is null. */
    static void assertAuthor(Activity activity, String text) {
        TextView author = activity.findViewById(R.id.textViewAuthor);
        if (text == null) {
            assertEquals(View.GONE, author.getVisibility());
        } else {
            assertEquals(text, author.getText().toString());
            // Besides the text, the line must be shown and laid out with a nonzero size, not just
            // marked visible.
            assertTrue(author.isShown() && author.getWidth() > 0 && author.getHeight() > 0);
        }
    }

    static void assertFavourite(FichaActivity sheet, boolean on) {
        ImageView icon = sheet.findViewById(R.id.imageViewFavourite);
        // Drawables loaded from the same resource share one constant state, so comparing them
        // tells which icon is set without comparing pixels.
        assertSame(sheet.getDrawable(on ? R.drawable.ic_action_favourite2 : R.drawable.ic_action_favourite).getConstantState(),
                icon.getDrawable().getConstantState());
    }

    /** Clicks the links on the word, as a tap on it does; false when it has none. */
    static boolean tapWord(TextView view, String word) {
        // Adding 1 puts the offset inside the word, so a span starting exactly at the word is
        // found; a missing word gives -1 + 1 = 0.
        int at = view.getText().toString().indexOf(word) + 1;
        ClickableSpan[] links = ((Spanned) view.getText()).getSpans(at, at, ClickableSpan.class);
        for (ClickableSpan link : links) link.onClick(view);
        return links.length > 0;
    }

    /** Each 100 px cell of the map: X green (a province of the tree), . grey, ? other. */
    static String cells(Activity map) {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) map.findViewById(R.id.imageViewMap)).getDrawable()).getBitmap();
        StringBuilder cells = new StringBuilder();
        for (int i = 0; i < 9; i++) {
            // Samples the centre of each cell of a 3 by 3 grid read row by row; cell i = 5 is at x
            // = 50 + 100 * 2 = 250, y = 50 + 100 * 1 = 150.
            int pixel = bitmap.getPixel(50 + 100 * (i % 3), 50 + 100 * (i / 3));
            cells.append(pixel == 0xFF2E7D32 ? 'X' : pixel == 0xFFE0E0E0 ? '.' : '?');
        }
        return cells.toString();
    }
}
