/*
 * Robolectric tests for the guided search. Each tapped answer is recorded in answerHistory and
 * leads to the next key. filteredTrees keeps the trees matching every answer so far, and the
 * button shows their count. The helpers read the answer list and button under R.id.main and press
 * bar buttons and the back key, idling the main looper after each so the screen is current before
 * it is read.
 */
package com.daltetra.csic.botanic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltetra.csic.botanic.activities.BusquedaGuiadaActivity;
import com.daltetra.csic.botanic.activities.ListadoEspeciesActivity;
import com.daltetra.csic.botanic.datamodel.Tree;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GuidedSearchTest {

    static BusquedaGuiadaActivity guided() throws InterruptedException {
        return (BusquedaGuiadaActivity) Launch.fromHome(0);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ListView answers(BusquedaGuiadaActivity g) {
        return g.findViewById(R.id.main).findViewById(R.id.listViewAnswers);
    }

    static void tap(BusquedaGuiadaActivity g, int row) {
        // Only laid-out rows are children, so the row must be on screen.
        answers(g).getChildAt(row).performClick();
        idle();
    }

    static void tapBar(BusquedaGuiadaActivity g, int id) {
        g.getActionBar().getCustomView().findViewById(id).performClick();
        idle();
    }

    static void backKey(BusquedaGuiadaActivity g) {
        // A full press, DOWN then UP, as a hardware back key sends it.
        g.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        g.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** Answer texts of the shown key, then the button's text. */
    static String shown(BusquedaGuiadaActivity g) {
        ListView list = answers(g);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++)
            s.append(((TextView) list.getChildAt(i).findViewById(R.id.title_abierta)).getText()).append('|');
        return s.append(((Button) g.findViewById(R.id.main).findViewById(R.id.checkTree)).getText()).toString();
    }

    static List<String> ids(List<Tree> trees) {
        List<String> ids = new ArrayList<>();
        for (Tree t : trees) ids.add(t.getIdespecie());
        return ids;
    }

    @Test
    public void answersNarrowTheTreesKeyByKey() throws Exception {
        BusquedaGuiadaActivity g = guided();
        assertEquals("Needles|Broad leaves|Show 7 trees", shown(g));
        ImageView image = answers(g).getChildAt(0).findViewById(R.id.image_abierta);
        // Answers of the first key show images; on the next key the image is INVISIBLE, keeping
        // its space.
        assertEquals(View.VISIBLE, image.getVisibility());
        assertNotNull(image.getDrawable());

        tap(g, 0);
        assertEquals(List.of("1"), g.answerHistory);
        assertEquals("In pairs|In clusters on short shoots|Single and flat|Show 4 trees", shown(g));
        assertEquals(View.INVISIBLE, answers(g).getChildAt(0).findViewById(R.id.image_abierta).getVisibility());
        tap(g, 1);
        assertEquals("Upright and barrel-shaped|Show 1 trees", shown(g));
        // After two answers one tree is left, and filteredTrees holds only its id.
        assertEquals(List.of("5"), ids(g.filteredTrees));

        tapBar(g, R.id.imageViewMenu);
        // After the menu button keyHistory reads D1, D2, and the second key's answers and count of
        // 4 show again.
        assertEquals(List.of("D1", "D2"), g.keyHistory);
        assertEquals("In pairs|In clusters on short shoots|Single and flat|Show 4 trees", shown(g));
        tap(g, 0);
        assertEquals("Large, with edible seeds|Small and reddish|Show 2 trees", shown(g));
        backKey(g);
        assertTrue(shown(g).endsWith("Show 4 trees"));
        tap(g, 0);
        // Close returns to the first key with all 7 trees and empties answerHistory.
        tapBar(g, R.id.imageViewClose);
        assertEquals("Needles|Broad leaves|Show 7 trees", shown(g));
        assertEquals(List.of(), g.answerHistory);

        tap(g, 0);
        tap(g, 2);
        // This answer starts the sheet of tree 6 instead of showing another key.
        Intent sheet = shadowOf(g).getNextStartedActivity();
        assertEquals("6", sheet.getStringExtra("id"));
        g.findViewById(R.id.main).findViewById(R.id.checkTree).performClick();
        ListadoEspeciesActivity list = (ListadoEspeciesActivity) Launch.open(shadowOf(g).getNextStartedActivity());
        // Compared as a set, since only membership matters. The sheet-opening answer did not
        // narrow the four trees left by the first answer.
        assertEquals(Set.of("1", "2", "5", "6"), new HashSet<>(ids(list.currentTrees)));

        // The first back steps to the previous key. The second, on the first key, finishes the
        // activity.
        backKey(g);
        assertFalse(g.isFinishing());
        backKey(g);
        assertTrue(g.isFinishing());
    }

    @Test
    public void everyAnswerSoFarMustHold() throws Exception {
        BusquedaGuiadaActivity g = guided();
        // answerHistory is filled by hand and the key is shown directly, so filtering uses only
        // the listed answers.
        g.answerHistory.add("2");
        g.navigateToKey("D2", false, false, false);
        assertEquals(List.of("3", "4", "7"), ids(g.filteredTrees));
        // Pairs of needles (would leave 1 and 2 alone) after broad leaves: nothing holds both.
        g.answerHistory.add("1");
        g.navigateToKey("D4", false, false, false);
        assertEquals(List.of(), ids(g.filteredTrees));

        // Close empties answerHistory first, so only answer 9 counts below. No tree matches it,
        // and the result is empty rather than all trees.
        g.onClickClose(null);
        g.answerHistory.add("9");
        g.navigateToKey("D2", false, false, false);
        assertEquals(List.of(), ids(g.filteredTrees));
    }
}
