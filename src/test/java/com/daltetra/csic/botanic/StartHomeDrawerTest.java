/*
 * Robolectric tests that drive the app on a tall screen from the splash screen through Home, the
 * navigation drawer and the EN/ES language buttons. The static helpers step the paused main looper
 * by hand, open the drawer with the action-bar button, tap rows and read back row labels. The
 * `data` helper reads the first tree, the first glossary term and key D1 from `AppCsic`, so one
 * string shows which language's data is loaded. State shared across steps lives in
 * `AppCsic.preferences`: "lang", plus "itemMenu"/"itemSubMenu", which are written when a drawer
 * row is tapped.
 */
package com.daltetra.csic.botanic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.daltetra.csic.botanic.activities.*;
import com.daltetra.csic.botanic.application.AppCsic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.FutureTask;

/** Splash, Home grid, drawer menu, language switch. A tall screen shows the whole drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class StartHomeDrawerTest {

    /**
     * Moves the paused main looper's clock forward and runs every task that falls due, so posted
     * delays such as the splash timer fire only when a test asks.
     */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the drawer animation run to its end (BUILD.md). */
    static void frames(CSICActivity a) {
        // Sixty 16 ms ticks give about 960 ms of frame-like steps. Calling computeScroll after
        // each tick advances the drawer's settle animation as a drawn frame would. The final
        // idle() runs whatever the end of the animation posted.
        for (int i = 0; i < 60; i++) { idleFor(16); a.drawerLayout.computeScroll(); }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the drawer button of the action bar. */
    static ExpandableListView drawer(CSICActivity a) {
        ((ViewGroup) a.getActionBar().getCustomView()).getChildAt(0).performClick();
        // The click only starts the opening animation, so the frames must play out before the open
        // state can be asserted.
        frames(a);
        assertTrue(a.drawerLayout.isDrawerOpen(a.leftDrawerLayout));
        return a.drawerList;
    }

    static void tap(ExpandableListView list, int row) {
        // The visible child index is used as both position and id. It matches the list's flat
        // position only while every row is laid out from the top.
        list.performItemClick(list.getChildAt(row), row, row);
    }

    static String rows(CSICActivity a, boolean highlightedOnly) {
        // A row counts as highlighted when its background is a ColorDrawable of exactly this
        // colour. Each label is followed by '|', so a lone highlighted Home gives "Home|".
        int on = a.getColor(R.color.csic_menu_item_selected_background);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < a.drawerList.getChildCount(); i++) {
            View row = a.drawerList.getChildAt(i);
            if (!highlightedOnly || ((ColorDrawable) row.getBackground()).getColor() == on)
                s.append(((TextView) row.findViewById(R.id.drawerTextView)).getText()).append('|');
        }
        return s.toString();
    }

    static String data(Activity a) {
        AppCsic app = (AppCsic) a.getApplication();
        // In English this gives "Stone pine|Needle|What are the leaves like?"; in Spanish each
        // part changes.
        return app.allTrees.get(0).getNombre_comun_destacado() + "|" + app.glossary.get(0).getTermino() + "|" + app.keys.get("D1").getTexto();
    }

    /** Taps EN or ES in the drawer; the app restarts from its launcher and the new Home is returned. */
    static HomeActivity language(CSICActivity a, int button) throws InterruptedException {
        drawer(a);
        a.findViewById(button).performClick();
        // The button finishes the current screen and starts a launcher intent, so the app begins
        // again from its entry activity.
        assertTrue(a.isFinishing());
        Intent launch = shadowOf(a).getNextStartedActivity();
        assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));
        // The intent is opened with Launch.open, and Launch.next is given 2000, the splash delay
        // asserted in the first test, before its result is cast to Home.
        return (HomeActivity) Launch.next(Launch.open(launch), 2000);
    }

    @Test
    public void splashLoadsTheDataThenOpensHomeTwoSecondsLater() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // SERIAL_EXECUTOR runs tasks one at a time in submission order. This no-op, queued after
        // the splash's loading tasks, completes only once they have run, and get() blocks until
        // then.
        FutureTask<Void> afterBothTasks = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(afterBothTasks);
        afterBothTasks.get();
        // Runs the results the background tasks posted back to the main thread before the loaded
        // data is checked.
        shadowOf(Looper.getMainLooper()).idle();
        AppCsic app = (AppCsic) splash.getApplication();
        // On an English phone the stored language suffix is empty.
        assertEquals("", AppCsic.preferences.getString("lang", null)); // English phone
        assertEquals("Stone pine|Needle|What are the leaves like?", data(splash));
        assertEquals(7, app.allTrees.size());
        assertEquals(7, app.glossary.size());
        assertEquals(9, app.keys.size());
        assertEquals(19, app.answers.size());
        assertEquals(9, app.locations.size());
        assertEquals("Sample author 3", app.imageAuthors.get("especie_003_02"));
        // 1999 ms leaves Home unstarted and one more millisecond starts it, which pins the delay
        // to exactly 2000 ms of looper time.
        idleFor(1999);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleFor(1);
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeGridShowsThreeOptionsThatOpenTheirScreens() throws Exception {
        HomeActivity home = Launch.home();
        GridView grid = home.findViewById(R.id.gridviewHome);
        String[] titles = {"Guided search", "Open search", "Species list"};
        int[] icons = {R.drawable.ic_button_guide_search, R.drawable.ic_button_open_search, R.drawable.ic_button_list};
        Class<?>[] screens = {BusquedaGuiadaActivity.class, BusquedaAbiertaActivity.class, ListadoEspeciesActivity.class};
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            TextView option = (TextView) grid.getChildAt(i);
            assertEquals(titles[i], option.getText().toString());
            // Index 1 of the compound drawables is the top one, so each icon sits above its title.
            assertEquals(icons[i], shadowOf(option.getCompoundDrawables()[1]).getCreatedFromResId());
            grid.performItemClick(option, i, i);
            // getNextStartedActivity consumes the intent, so each iteration sees only the start
            // caused by its own click.
            assertTrue(screens[i].isInstance(Launch.open(shadowOf(home).getNextStartedActivity())));
        }
    }

    @Test
    public void drawerEntriesOpenTheirSectionsOnceClosedAndStayHighlighted() throws Exception {
        HomeActivity home = Launch.home();
        assertNull(shadowOf(home).getNextStartedActivity()); // onResume's closeDrawerThenOpenSection opens nothing
        ExpandableListView list = drawer(home);
        assertEquals("Home|Identify|Species list|Favourites|Glossary|About trees|Teaching material|About|", rows(home, false));
        assertEquals("Home|", rows(home, true));
        int[] icons = {R.drawable.ic_home2, R.drawable.ic_recognize, R.drawable.ic_list, R.drawable.ic_favourites,
                R.drawable.ic_glossary, R.drawable.ic_about_trees, R.drawable.ic_learning, R.drawable.ic_info};
        for (int g = 0; g < 8; g++)
            assertEquals(icons[g], shadowOf(((ImageView) list.getChildAt(g).findViewById(R.id.drawerIcon)).getDrawable()).getCreatedFromResId());
        // Row 1, Identify, expands two children. This shifts About from row 7 to row 9, and
        // tapping it adds four more rows, for 14 in all.
        tap(list, 1);
        frames(home);
        tap(list, 9);
        frames(home);
        assertEquals("Home|Identify|Guided search|Open search|Species list|Favourites|Glossary|About trees|Teaching material|About|"
                + "The guide|Information|FAQ|Help us improve|", rows(home, false));
        assertTrue(home.drawerLayout.isDrawerOpen(home.leftDrawerLayout));

        // row, saved group/entry, the section it opens
        String[] entries = {"0 0/-1 HomeActivity", "2 1/0 BusquedaGuiadaActivity", "3 1/1 BusquedaAbiertaActivity",
                "4 2/-1 ListadoEspeciesActivity", "5 3/-1 ListadoEspeciesActivity favourites", "6 4/-1 GlosarioActivity",
                "7 5/-1 AboutGuideInfoActivity about", "8 6/-1 AboutGuideInfoActivity teaching", "10 7/0 AboutGuideInfoActivity guide",
                "11 7/1 AboutGuideInfoActivity info", "12 7/2 FAQActivity", "13 7/3 AboutGuideInfoActivity improve"};
        for (String entry : entries) {
            // A limit of 3 keeps a section with an extra, such as "ListadoEspeciesActivity
            // favourites", as one part.
            String[] e = entry.split(" ", 3);
            if (entry != entries[0]) drawer(home); // the first is chosen in the drawer still open
            tap(list, Integer.parseInt(e[0]));
            assertNull(entry, shadowOf(home).getNextStartedActivity()); // not before the drawer has closed
            // The choice is saved as soon as it is tapped, while the start waits for the drawer to
            // close. The default 9 shows a key that was never written.
            assertEquals(entry, e[1], AppCsic.preferences.getInt("itemMenu", 9) + "/" + AppCsic.preferences.getInt("itemSubMenu", 9));
            frames(home);
            assertFalse(entry, home.drawerLayout.isDrawerOpen(home.leftDrawerLayout));
            Intent section = shadowOf(home).getNextStartedActivity();
            // The short class name is relative to the package (".activities.X"), so stripping
            // ".activities." leaves only the class name for comparison.
            assertEquals(entry, e[2], section.getComponent().getShortClassName().replace(".activities.", "")
                    + (section.hasExtra("screen") ? " " + section.getStringExtra("screen") : "")
                    + (section.getBooleanExtra("favourites", false) ? " favourites" : ""));
            if (e[0].equals("6") || e[0].equals("12")) { // the section's drawer highlights it (group, entry)
                CSICActivity opened = (CSICActivity) Launch.open(section);
                opened.drawerLayout.openDrawer(opened.leftDrawerLayout); // a swipe: FAQ's bar has no drawer button
                frames(opened);
                assertEquals(e[0].equals("6") ? "Glossary|" : "FAQ|", rows(opened, true));
            }
        }
        // back on Home its own section is the highlighted one
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        drawer(home);
        assertEquals("Home|", rows(home, true));
    }

    @Test
    public void languageButtonsRestartTheAppInSpanishAndBackInEnglish() throws Exception {
        HomeActivity spanish = language(Launch.home(), R.id.ivES);
        // Spanish is stored as the "-es" suffix, and the new Home loads Spanish strings and data.
        assertEquals("-es", AppCsic.preferences.getString("lang", null));
        assertEquals("Pino piñonero|Acícula|¿Cómo son las hojas?", data(spanish));
        assertEquals("Búsqueda guiada", ((TextView) ((GridView) spanish.findViewById(R.id.gridviewHome)).getChildAt(0)).getText().toString());
        assertEquals("Inicio|", rows(spanish, true));

        HomeActivity english = language(spanish, R.id.ivEN);
        assertEquals("", AppCsic.preferences.getString("lang", null));
        assertEquals("Stone pine|Needle|What are the leaves like?", data(english));
        assertEquals("Guided search", ((TextView) ((GridView) english.findViewById(R.id.gridviewHome)).getChildAt(0)).getText().toString());
    }

    /** A new start after Spanish was chosen on an English phone: strings, data and ES button in Spanish. */
    @Test
    public void savedSpanishWinsOverTheEnglishPhoneOnTheNextStart() throws Exception {
        // commit() writes synchronously, so the saved language is in place before Launch.home
        // starts the app.
        AppCsic.preferencesEditor.putString("lang", "-es").commit();
        HomeActivity home = Launch.home();
        assertEquals("Pino piñonero|Acícula|¿Cómo son las hojas?", data(home));
        // Child 1 of the action bar's custom view is the title; child 0 is the drawer button that
        // drawer() clicks.
        assertEquals("Guía de árboles", ((TextView) ((ViewGroup) home.getActionBar().getCustomView()).getChildAt(1)).getText().toString());
        assertEquals(R.drawable.slidemenu_icon_language_bg_on_es, shadowOf(((ImageView) home.findViewById(R.id.ivES)).getDrawable()).getCreatedFromResId());
    }

    /** A phone in Spanish starts in Spanish; English chosen there still gives English strings and data. */
    @Test
    @Config(qualifiers = "+es-rES")
    public void spanishPhoneStartsInSpanishUntilEnglishIsChosen() throws Exception {
        HomeActivity home = Launch.home();
        // With nothing saved beforehand, a Spanish phone stores "-es" on its first start.
        assertEquals("-es", AppCsic.preferences.getString("lang", null));
        assertEquals("Pino piñonero|Acícula|¿Cómo son las hojas?", data(home));
        assertEquals("Inicio|", rows(home, true));

        HomeActivity english = language(home, R.id.ivEN);
        assertEquals("Stone pine|Needle|What are the leaves like?", data(english));
        assertEquals("Home|", rows(english, true));
    }
}
