/*
 * Holds the alias it was created for. On a tap it walks the application's glossary term by term,
 * splits each term's aliases on commas, and compares each trimmed alias to it, ignoring case. The
 * first term that matches opens GlosarioActivity on that term's name.
 */
package unnamed;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.daltetra.csic.botanic.activities.CSICActivity;
import com.daltetra.csic.botanic.activities.GlosarioActivity;
import com.daltetra.csic.botanic.application.AppCsic;
import com.daltetra.csic.botanic.datamodel.GlosarioTermino;

/**
 * A glossary word in a text: a tap opens the glossary on the term one of whose aliases matched.
 */
public final class GlossaryTermSpan extends ClickableSpan {

    public final CSICActivity activity;
    public final String alias;

    public GlossaryTermSpan(CSICActivity activity, String alias) {
        this.activity = activity;
        this.alias = alias;
    }

    @Override
    public void onClick(View widget) {
        for (GlosarioTermino term : ((AppCsic) activity.getApplicationContext()).glossary) {
            for (String termAlias : term.getAlias().split(",")) {
                // The first match wins; e.g. "Hoja" matches the trimmed " hoja" in "lámina, hoja".
                // If no term matches, the tap does nothing.
                if (termAlias.trim().equalsIgnoreCase(alias)) {
                    Intent intent = new Intent(activity, GlosarioActivity.class);
                    intent.putExtra("termino", term.getTermino());
                    activity.startWithSlideAnimation(intent);
                    return;
                }
            }
        }
    }
}
