package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.Collator;
import java.text.Normalizer;

/**
 * Section letters of the alphabetical lists, the text order they are sorted in, and the soft
 * keyboard.
 */
public final class LetterKeys {

    /**
     * The default locale's collator, taken once when the class loads.
     */
    public static final Collator collator = Collator.getInstance();

    /**
     * Section letter of an upper-case initial with its accent folded ("Á" gives "A"), or "" when
     * the initial is not a letter.
     */
    public static String normalize(String initial) {
        // NFD splits an accented letter into its base and combining marks, which \p{M} removes:
        // "Ñ" gives "N". A lower-case "á" gives "a", which then fails the check below.
        String folded = Normalizer.normalize(initial, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        // Only a single plain capital passes; "AB", "7" or "" give "".
        return folded.matches("[A-Z]") ? folded : "";
    }

    /**
     * Alphabetical order that ignores case and accents, so each section's rows stay together.
     */
    public static int compare(String a, String b) {
        return collator.compare(a, b);
    }

    /**
     * Uses the view's window token, so the view must be attached for the keyboard to hide.
     */
    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
