/*
 * Gives SectionListAdapter a mixed list of GlossaryHeader letters and GlossaryTermItem terms,
 * which the owner builds and orders. Row taps keep the base class's onRowClick, which does
 * nothing.
 */
package unnamed;

import com.daltetra.csic.botanic.activities.GlosarioActivity;
import com.daltetra.csic.botanic.datamodel.GlosarioTermino;

import java.util.ArrayList;
import java.util.List;

/**
 * Glossary rows: letter headers and terms with their text.
 */
public final class GlossaryAdapter extends SectionListAdapter {

    public ArrayList<GlossaryItem> items = new ArrayList<>();

    public GlossaryAdapter(GlosarioActivity activity) {
        super(activity);
    }

    @Override
    public List<GlossaryItem> rowList() {
        return items;
    }

    @Override
    public String itemText(Object row) {
        // Only non-header rows get here, and each must be a GlossaryTermItem.
        GlosarioTermino term = ((GlossaryTermItem) row).term;
        // Builds HTML for the base class to render; e.g. term "Haz" and text "Cara superior" give
        // "<b>Haz</b><br>Cara superior". Any markup in the text is rendered as well.
        return "<b>" + term.getTermino() + "</b><br>" + term.getTexto();
    }

    public interface GlossaryItem {
    }

    public static final class GlossaryHeader extends Header implements GlossaryItem {
        public GlossaryHeader(String letter) {
            super(letter);
        }
    }

    public static final class GlossaryTermItem implements GlossaryItem {
        public final GlosarioTermino term;

        public GlossaryTermItem(GlosarioTermino term) {
            this.term = term;
        }
    }
}
