package unnamed;

import com.daltetra.csic.botanic.datamodel.GlosarioTermino;

import java.util.Comparator;

/**
 * Sorts glossary entries by term, alphabetically as LetterKeys orders text.
 */
public final class TermComparator implements Comparator<GlosarioTermino> {

    @Override
    public int compare(GlosarioTermino a, GlosarioTermino b) {
        // Glossary order follows LetterKeys, not String.compareTo.
        return LetterKeys.compare(a.getTermino(), b.getTermino());
    }
}
