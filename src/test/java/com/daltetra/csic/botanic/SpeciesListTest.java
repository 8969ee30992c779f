/*
 * Robolectric tests for the species list opened from home's third grid option: its rows and title,
 * the tabs that regroup the rows, the side index, search, the family drill-down, drawer favourites
 * and a list filtered by the guided search. rows() builds a view for every adapter position and
 * joins each one's first text line with "|", so ALL and FAMILIES state whole expected lists in
 * that form. bar() reaches the custom action bar's children by index, with 0 as the menu or back
 * icon and 2 as the search toggle. Some tests read the activity's fields familyMode, familyName,
 * filteredTrees and familyOptionView directly.
 */
package com.daltetra.csic.botanic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltetra.csic.botanic.activities.CSICActivity;
import com.daltetra.csic.botanic.activities.FichaActivity;
import com.daltetra.csic.botanic.activities.ListadoEspeciesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The species list, its tabs, search, family drill-down, favourites and filtered lists. */
@RunWith(RobolectricTestRunner.class)
public class SpeciesListTest {

    /**
     * Header letters interleaved with tree rows in sorted order; the seven tree rows match the "7
     * trees" in the title.
     */
    static final String ALL = "A|Abies|C|Cedrus atlantica|E|Eucalyptus globulus|P|Pinus halepensis|Pinus pinea|Q|Quercus ilex|Quercus robur";
    /**
     * The family tab shows one row per family, named by its common name, each under its letter.
     */
    static final String FAMILIES = "B|Beech family|M|Myrtle family|P|Pine family";

    /** Home's third grid option. */
    static ListadoEspeciesActivity list() throws Exception {
        return (ListadoEspeciesActivity) Launch.fromHome(2);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Drawer animations move only while drawn (BUILD.md). */
    static void pumpDrawer(CSICActivity a) {
        // 60 frames of 16 ms, each followed by a computeScroll that moves the drawer's scroller by
        // hand.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            a.drawerLayout.computeScroll();
        }
        idle();
    }

    /** Shown rows: header letters, and the first line of each tree row. */
    static String rows(Activity a) {
        idle();
        ListView lv = a.findViewById(android.R.id.list);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < lv.getCount(); i++)
            s.append('|').append(((TextView) lv.getAdapter().getView(i, null, lv)).getText().toString().split("\n")[0]);
        // Drops the leading "|"; an empty list gives "".
        return s.length() == 0 ? "" : s.substring(1);
    }

    static void tapRow(Activity a, int position) {
        idle();
        ListView lv = a.findViewById(android.R.id.list);
        // Children exist only for shown rows, so the adapter position is shifted by the first
        // visible one.
        lv.getChildAt(position - lv.getFirstVisiblePosition()).performClick();
        idle();
    }

    static View bar(Activity a, int child) {
        return ((ViewGroup) a.getActionBar().getCustomView()).getChildAt(child);
    }

    static String bar(Activity a) {
        return AppLauncher.texts(a.getActionBar().getCustomView());
    }

    static int menuIcon(Activity a) {
        // getCreatedFromResId tells which drawable resource the icon was loaded from.
        return shadowOf(((ImageView) bar(a, 0)).getDrawable()).getCreatedFromResId();
    }

    static void search(Activity a, String query) {
        EditText text = a.getActionBar().getCustomView().findViewById(R.id.actionBarEdittext);
        text.setText(query);
        // Imitates the keyboard's search key, which is what runs the search.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    @Test
    public void favouriteMarkedOnSheetIsListedInDrawerFavourites() throws Exception {
        ListadoEspeciesActivity list = list();
        assertEquals("Species list 7 trees", bar(list));
        assertEquals(ALL, rows(list));

        // Position 1 is Abies, the first tree after the "A" header; its sheet carries id "6".
        tapRow(list, 1);
        Activity sheet = Launch.next(list, 100);
        assertEquals("6", sheet.getIntent().getStringExtra("id"));
        sheet.getActionBar().getCustomView().findViewById(R.id.imageViewFavourite).performClick();
        // Child 0 of the sheet's bar closes the sheet and returns to the list.
        bar(sheet, 0).performClick();
        assertTrue(sheet.isFinishing());

        bar(list, 0).performClick();
        pumpDrawer(list);
        ExpandableListView menu = list.findViewById(R.id.left_drawer);
        // Child 3 of the drawer menu is the favourites entry.
        menu.performItemClick(menu.getChildAt(3), 3, menu.getItemIdAtPosition(3));
        pumpDrawer(list);
        Activity favourites = Launch.next(list, 100);
        // Only Abies was marked, so the favourites list holds one tree.
        assertEquals("Favourites 1 trees", bar(favourites));
        assertEquals("A|Abies", rows(favourites));
    }

    @Test
    public void tabsSortAndGroupByScientificCommonOrFamilyNameAndSideIndexJumps() throws Exception {
        ListadoEspeciesActivity list = list();
        ViewGroup side = list.findViewById(R.id.sideIndex);
        assertEquals("A C E P Q", AppLauncher.texts(side));
        // A touch halfway down the index is on E, whose header is row 4
        side.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, 5, side.getHeight() / 2, 0));
        idle();
        assertEquals(4, ((ListView) list.findViewById(android.R.id.list)).getFirstVisiblePosition());

        list.findViewById(R.id.optionCommon).performClick();
        assertEquals("A|Aleppo pine|Atlas cedar|B|Blue gum|F|Firs|H|Holm oak|P|Pedunculate oak|S|Stone pine", rows(list));
        // One row a family, its common name first
        list.findViewById(R.id.optionFamily).performClick();
        assertEquals(FAMILIES, rows(list));
        assertEquals("B M P", AppLauncher.texts(list.findViewById(R.id.sideIndex)));
        list.findViewById(R.id.optionScientific).performClick();
        assertEquals(ALL, rows(list));
        assertEquals("Species list 7 trees", bar(list));
    }

    @Test
    public void searchFiltersTheWholeListByEitherNameAndCancelRestoresIt() throws Exception {
        ListadoEspeciesActivity list = list();
        InputMethodManager keyboard = (InputMethodManager) list.getSystemService(Context.INPUT_METHOD_SERVICE);
        bar(list, 2).performClick();
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        // A blank query leaves the full list and the keyboard open.
        search(list, "  ");
        assertEquals(ALL, rows(list));
        assertTrue(shadowOf(keyboard).isSoftInputVisible());

        // Matching ignores case, and a search that runs hides the keyboard.
        search(list, "PINUS");
        assertEquals("P|Pinus halepensis|Pinus pinea", rows(list));
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        // Each search starts again from the whole list; "oak" is in the common names
        search(list, "oak");
        assertEquals("Q|Quercus ilex|Quercus robur", rows(list));

        // The result regroups by family; back from its family keeps the search result
        list.findViewById(R.id.optionFamily).performClick();
        assertEquals("B|Beech family", rows(list));
        tapRow(list, 1);
        // Back from a family returns to the family rows instead of closing the list.
        list.onBackPressed();
        assertFalse(list.isFinishing());
        assertEquals("B|Beech family", rows(list));

        // Tapping the search toggle again cancels the search and restores every family in the
        // family tab.
        bar(list, 2).performClick();
        assertEquals(FAMILIES, rows(list));
        assertEquals("Species list 7 trees", bar(list));
    }

    @Test
    public void familyTapListsItsTreesAndBackLeavesFamilyMode() throws Exception {
        ListadoEspeciesActivity list = list();
        list.findViewById(R.id.optionFamily).performClick();
        tapRow(list, 1);
        assertTrue(list.familyMode);
        assertEquals("Beech family", list.familyName);
        assertEquals(2, list.filteredTrees.size());
        assertEquals(View.GONE, list.familyOptionView.getVisibility());
        assertEquals(R.drawable.ic_action_back, menuIcon(list));
        assertEquals("Species list 2 trees", bar(list));
        assertEquals("Q|Quercus ilex|Quercus robur", rows(list));

        // A search stays inside the family ("il" is also in Abies' "Silver fir"); cancel
        // shows the family again
        bar(list, 2).performClick();
        search(list, "il");
        assertEquals("Q|Quercus ilex", rows(list));
        // Cancelling inside a family keeps the family's trees and its back icon.
        bar(list, 2).performClick();
        assertEquals("Q|Quercus ilex|Quercus robur", rows(list));
        assertEquals(R.drawable.ic_action_back, menuIcon(list));

        tapRow(list, 2);
        // Position 2 is Quercus robur, whose sheet carries id "4".
        assertEquals("4", shadowOf(list).getNextStartedActivity().getStringExtra("id"));

        bar(list, 0).performClick();
        assertFalse(list.familyMode);
        assertEquals(View.VISIBLE, list.familyOptionView.getVisibility());
        assertEquals(FAMILIES, rows(list));
        assertEquals(R.drawable.ic_action_sidebar, menuIcon(list));
        assertEquals("Species list 7 trees", bar(list));
        // Back with no family or search open finishes the list.
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }

    @Test
    public void filteredListFromGuidedSearchShowsBackIconAndItsTrees() throws Exception {
        Activity guided = Launch.fromHome(0);
        idle();
        ((ListView) guided.findViewById(R.id.listViewAnswers)).getChildAt(0).performClick();
        idle();
        // checkTree opens the species list holding only the trees matching the answers chosen so
        // far.
        guided.findViewById(R.id.checkTree).performClick();
        ListadoEspeciesActivity list = (ListadoEspeciesActivity) Launch.next(guided, 100);
        assertEquals(R.drawable.ic_action_back, menuIcon(list));
        assertEquals("Species list 4 trees", bar(list));
        assertEquals("A|Abies|C|Cedrus atlantica|P|Pinus halepensis|Pinus pinea", rows(list));

        // Leaving a family of the filtered list keeps the list and its back icon
        list.findViewById(R.id.optionFamily).performClick();
        tapRow(list, 1);
        // The first back leaves the family but keeps the filtered rows; the second finishes the
        // list.
        bar(list, 0).performClick();
        assertEquals("P|Pine family", rows(list));
        assertEquals(R.drawable.ic_action_back, menuIcon(list));
        bar(list, 0).performClick();
        assertTrue(list.isFinishing());
    }
}
