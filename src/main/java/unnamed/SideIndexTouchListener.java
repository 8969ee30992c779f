/*
 * Maps a touch on the vertical side index to the letter under the finger and scrolls the
 * fragment's list to that letter's section. The constructors differ only in where the section list
 * comes from. Each entry is read as an Object array whose index 0 is the letter and index 1 an
 * Integer row.
 */
package unnamed;

import android.app.ListFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltetra.csic.botanic.fragments.BusquedaAbiertaListFragment;
import com.daltetra.csic.botanic.fragments.GlosarioFragment;

import java.util.List;

/**
 * A touch on the side index of letters selects the first row (the header) of the touched letter's
 * section. Sections are the fragments' entries {letter, first row, last row}.
 */
public class SideIndexTouchListener implements View.OnTouchListener {

    public final ListFragment fragment;
    public final List sections;

    public SideIndexTouchListener(GlosarioFragment fragment) {
        this(fragment, fragment.sections);
    }

    public SideIndexTouchListener(BusquedaAbiertaListFragment fragment) {
        this(fragment, fragment.indexEntries);
    }

    public SideIndexTouchListener(ListFragment fragment, List sections) {
        this.fragment = fragment;
        this.sections = sections;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewGroup sideIndex = (ViewGroup) v;
        int count = sideIndex.getChildCount();
        // Scales the touch height to a child slot. With 8 letters on a 400-pixel view, y=375 gives
        // 375*8/400=7, the last letter. Math.max(1, ...) keeps a view of height 0 from dividing by
        // zero.
        int touched = (int) (event.getY() * count / Math.max(1, v.getHeight()));
        // Clamping to 0..count-1 lets touches dragged above or below the view still pick the first
        // or last letter.
        String letter = ((TextView) sideIndex.getChildAt(Math.max(0, Math.min(count - 1, touched)))).getText().toString();
        for (Object section : sections) {
            // The first section whose letter matches wins, and a letter with no section moves
            // nothing.
            if (((Object[]) section)[0].equals(letter)) {
                fragment.getListView().setSelection((Integer) ((Object[]) section)[1]);
                break;
            }
        }
        return true;
    }
}
