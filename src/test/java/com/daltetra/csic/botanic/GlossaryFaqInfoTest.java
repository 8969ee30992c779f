/*
 * Robolectric tests that walk the glossary, FAQ and info screens as a user would: following a
 * glossary link from a species sheet, tapping the side index, opening drawer entries and tapping
 * links in rendered HTML. The static helpers drive the navigation drawer and read the custom
 * action bar. choose runs pumpDrawer before and after the menu taps so the drawer finishes opening
 * and closing. Each new screen is picked up through Launch.next, which starts the activity the
 * previous one asked for.
 */
package com.daltetra.csic.botanic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltetra.csic.botanic.activities.CSICActivity;
import com.daltetra.csic.botanic.activities.FichaActivity;
import com.daltetra.csic.botanic.activities.HomeActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** Glossary, FAQ and info pages. */
@RunWith(RobolectricTestRunner.class)
public class GlossaryFaqInfoTest {

    /** The "cones" link of sheet 1 opens the sorted glossary on Cone's row; the side index jumps to B. */
    @Test
    public void glossaryLinkShowsTermRowAndSideIndexJumps() throws Exception {
        HomeActivity home = Launch.home();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a finger taps the link
        Activity sheet = Launch.open(new Intent(home, FichaActivity.class).putExtra("id", "1"));
        TextView more = sheet.findViewById(R.id.textViewMoreInfo);
        Spanned text = (Spanned) more.getText();
        // The span at the word's first character is the glossary link. Calling onClick directly
        // skips finding the link through layout.
        int at = text.toString().indexOf("cones");
        text.getSpans(at, at, ClickableSpan.class)[0].onClick(more);
        // A delay of 0 is enough because the click itself starts the glossary.
        Activity glossary = Launch.next(sheet, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = glossary.findViewById(android.R.id.list);
        StringBuilder rows = new StringBuilder();
        // getView is called for every adapter position, not just the visible children, so
        // off-screen rows are read too. Header rows render as a single letter.
        for (int i = 0; i < list.getCount(); i++) {
            rows.append(((TextView) list.getAdapter().getView(i, null, list)).getText()).append('|');
        }
        assertEquals("A|Acorn\nFruit of oaks: a nut held in a scaly cup.|B|Bract\nSmall leaf-like scale under a flower "
                + "or a cone scale.|C|Cone\nWoody fruit of conifers, made of scales that hold the seeds.|D|Deciduous\n"
                + "Losing its leaves in autumn.|E|Evergreen\nKeeping its leaves all year round.|N|Needle\nLong, narrow "
                + "leaf of pines, cedars and firs.|R|Resin\nSticky liquid that conifers make to seal wounds.|", rows.toString());
        // Cone is term 2 of the sorted terms but row 5 of the list (headers A, B, C come before it)
        assertEquals(5, list.getFirstVisiblePosition());

        ViewGroup side = glossary.findViewById(R.id.sideIndex);
        View b = side.getChildAt(1);
        assertEquals("B", ((TextView) b).getText().toString());
        // Touches the vertical middle of the B child. SideIndexTouchListener turns that y back
        // into child 1 and selects B's header, list row 2 (after A and Acorn).
        side.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, b.getTop() + b.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getFirstVisiblePosition());
    }

    /** Drawer About > FAQ opens the questions; a tap on one shows its answer under it. */
    @Test
    public void drawerOpensFaqAndTapExpandsAnswer() throws Exception {
        // Drawer group 7, child 2 is the entry whose screen must be titled FAQ.
        Activity faq = choose(Launch.home(), 7, 2);
        assertEquals("FAQ", barTitle(faq));
        ExpandableListView list = faq.findViewById(R.id.epvFAQ);
        assertEquals(3, list.getChildCount());
        // Position 1 is the second question. Expanding it inserts its answer as row 2, so the
        // visible rows grow from 3 to 4.
        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, list.getChildCount());
        assertEquals("How do favourites work?", ((TextView) list.getChildAt(1)).getText().toString());
        assertTrue(((TextView) list.getChildAt(2)).getText().toString().startsWith("Tap the favourite button"));
    }

    /** Each info page from the drawer shows its title and HTML text; links open; back closes it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a tap finds its link through real text metrics
    public void drawerOpensInfoPages() throws Exception {
        HomeActivity home = Launch.home();
        // Each row holds the drawer group, the child (-1 clicks the group itself), the expected
        // bar title, the start of the text, and the URL its first link opens, or null.
        Object[][] pages = {
                {5, -1, "About trees", "Trees are woody plants", null},
                {6, -1, "Teaching material", "These activities help teachers", null},
                {7, 0, "The guide", "Use Guided search", null},
                {7, 1, "Information", "This guide describes", "https://www.example.org"},
                {7, 3, "Help us improve", "Have you found an error", "mailto:suggestions@example.org"}};
        for (Object[] page : pages) {
            Activity info = choose(home, (Integer) page[0], (Integer) page[1]);
            assertEquals(page[2], barTitle(info));
            TextView view = info.findViewById(R.id.infoTextView);
            Spanned text = (Spanned) view.getText();
            assertTrue(text.toString().startsWith((String) page[3]));
            if (page[4] != null) {
                // One character into the first URL span, so the tap lands inside the link rather
                // than on its edge.
                int at = text.getSpanStart(text.getSpans(0, text.length(), URLSpan.class)[0]) + 1;
                Layout layout = view.getLayout();
                float x = layout.getPrimaryHorizontal(at) + view.getTotalPaddingLeft();
                // Two pixels above the baseline keeps the point on the line's glyphs. The padding
                // turns layout coordinates into view coordinates.
                float y = layout.getLineBaseline(layout.getLineForOffset(at)) + view.getTotalPaddingTop() - 2;
                // DOWN then UP at one point makes a tap. The started activity's data must be the
                // link's URL.
                view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
                view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
                assertEquals(page[4], shadowOf(info).getNextStartedActivity().getDataString());
            }
            if (page[0].equals(5)) { // html_about: its image and three list items as bullets
                ImageSpan image = text.getSpans(0, text.length(), ImageSpan.class)[0];
                assertEquals("arboles_001.jpg", image.getSource());
                assertNotNull(image.getDrawable());
                assertEquals(3, text.getSpans(0, text.length(), BulletSpan.class).length);
            }
            // Child 0 of the custom bar closes an info page, but on Home choose uses it to open
            // the drawer.
            bar(info).getChildAt(0).performClick();
            assertTrue(info.isFinishing());
        }
    }

    /** Taps the drawer button, the group (unless open) and the child, lets the drawer close, and opens the section. */
    static Activity choose(CSICActivity from, int group, int child) throws Exception {
        bar(from).getChildAt(0).performClick();
        pumpDrawer(from);
        ExpandableListView menu = from.drawerList;
        // A group click toggles the group, so an expanded group is not clicked again; that would
        // collapse it and hide the child. An entry with no child (child < 0) is clicked in either
        // case.
        if (child < 0 || !menu.isGroupExpanded(group)) {
            // Flat positions count the expanded groups above, so they are computed from packed
            // positions rather than passed as raw indexes.
            menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
        }
        if (child >= 0) {
            menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), child);
        }
        pumpDrawer(from);
        return Launch.next(from, 0);
    }

    static void pumpDrawer(CSICActivity activity) {
        // Sixty 16 ms frames, about one second, step the drawer's animation. Calling computeScroll
        // each frame moves the drawer as drawing would.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.drawerLayout.computeScroll();
        }
        // A final idle runs what was posted once the drawer settled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ViewGroup bar(Activity activity) {
        return (ViewGroup) activity.getActionBar().getCustomView();
    }

    static String barTitle(Activity activity) {
        return ((TextView) bar(activity).findViewById(R.id.actionBarTitle)).getText().toString();
    }
}
