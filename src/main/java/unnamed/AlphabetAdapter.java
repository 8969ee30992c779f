/*
 * Gives SectionListAdapter a mixed list of LetterRow headers and LocationRow provinces, which the
 * owner fills and orders. The base class renders the headers and leaves them disabled. itemText
 * and onRowClick cast every other row to LocationRow, so rows may hold only these two kinds.
 */
package unnamed;

import com.daltetra.csic.botanic.activities.BusquedaAbiertaListMapActivity;
import com.daltetra.csic.botanic.datamodel.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * Province rows under letter headers; a tap on a province returns it to the open search.
 */
public final class AlphabetAdapter extends SectionListAdapter {

    /**
     * The base adapter reads this list on every getCount and getView, so the list view only shows
     * changes after it is notified.
     */
    public ArrayList<Row> rows = new ArrayList<>();

    public AlphabetAdapter(BusquedaAbiertaListMapActivity activity) {
        super(activity);
    }

    @Override
    public List<Row> rowList() {
        return rows;
    }

    @Override
    public String itemText(Object row) {
        return ((LocationRow) row).location.getProvince();
    }

    @Override
    public void onRowClick(Object row) {
        // The cast relies on the constructor having received a BusquedaAbiertaListMapActivity.
        Location location = ((LocationRow) row).location;
        ((BusquedaAbiertaListMapActivity) activity).finishWithResult(location.getProvince(), location.getAcronym());
    }

    public interface Row {
    }

    public static final class LetterRow extends Header implements Row {
        public LetterRow(String letter) {
            super(letter);
        }
    }

    public static final class LocationRow implements Row {
        public final Location location;

        public LocationRow(Location location) {
            this.location = location;
        }
    }
}
