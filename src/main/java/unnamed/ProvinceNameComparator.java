package unnamed;

import java.util.Comparator;

/**
 * Sorts names, alphabetically as LetterKeys orders text.
 */
public final class ProvinceNameComparator implements Comparator<String> {

    @Override
    public int compare(String a, String b) {
        // Uses the shared collator, so the same names sort as LocationComparator sorts them.
        return LetterKeys.compare(a, b);
    }
}
