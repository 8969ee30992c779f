package unnamed;

import com.daltetra.csic.botanic.datamodel.Location;

import java.util.Comparator;

/**
 * Sorts locations by province name, alphabetically as LetterKeys orders text.
 */
public final class LocationComparator implements Comparator<Location> {

    @Override
    public int compare(Location a, Location b) {
        // Equal province names give 0, so a stable sort keeps their previous order.
        return LetterKeys.compare(a.getProvince(), b.getProvince());
    }
}
