/*
 * Turns a drawer group and entry into an Intent and starts it with the activity's slide animation.
 * Groups 5 and 6 and the about entries other than FAQ share AboutGuideInfoActivity and are told
 * apart by the "screen" extra that infoScreen sets. Species list and favourites share
 * ListadoEspeciesActivity and differ only by the "favourites" boolean. Any group number other than
 * 0 to 6 lands in the about branch.
 */
package unnamed;

import android.content.Intent;

import com.daltetra.csic.botanic.activities.AboutGuideInfoActivity;
import com.daltetra.csic.botanic.activities.BusquedaAbiertaActivity;
import com.daltetra.csic.botanic.activities.BusquedaGuiadaActivity;
import com.daltetra.csic.botanic.activities.CSICActivity;
import com.daltetra.csic.botanic.activities.FAQActivity;
import com.daltetra.csic.botanic.activities.GlosarioActivity;
import com.daltetra.csic.botanic.activities.HomeActivity;
import com.daltetra.csic.botanic.activities.ListadoEspeciesActivity;

/**
 * Opens the section of a drawer group and entry: 0 home, 1 identify (0 guided, 1 open search),
 * 2 species list, 3 favourites, 4 glossary, 5 about trees, 6 teaching material, 7 about (0 guide,
 * 1 info, 2 FAQ, 3 improve).
 */
public final class DrawerHelper {

    public static void openSection(CSICActivity activity, int groupPosition, int childPosition) {
        Intent intent;
        switch (groupPosition) {
            case 0:
                // Back to the home screen already below, instead of a second one
                intent = new Intent(activity, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;
            case 1:
                // Only entry 0 opens guided search; any other entry value opens the open search.
                intent = new Intent(activity, childPosition == 0 ? BusquedaGuiadaActivity.class : BusquedaAbiertaActivity.class);
                break;
            case 2:
            case 3:
                intent = new Intent(activity, ListadoEspeciesActivity.class);
                // True only for group 3, so group 2 shows the full species list.
                intent.putExtra("favourites", groupPosition == 3);
                break;
            case 4:
                intent = new Intent(activity, GlosarioActivity.class);
                break;
            case 5:
                intent = infoScreen(activity, "about");
                break;
            case 6:
                intent = infoScreen(activity, "teaching");
                break;
            default:
                // Entry 2 opens the FAQ, 0 the guide and 1 the info screen, and any other value,
                // such as the -1 of a group click, the "improve" screen.
                intent = childPosition == 2 ? new Intent(activity, FAQActivity.class)
                        : infoScreen(activity, childPosition == 0 ? "guide" : childPosition == 1 ? "info" : "improve");
                break;
        }
        // Every branch assigns intent, so a single start call covers them all.
        activity.startWithSlideAnimation(intent);
    }

    public static Intent infoScreen(CSICActivity activity, String screen) {
        return new Intent(activity, AboutGuideInfoActivity.class).putExtra("screen", screen);
    }
}
