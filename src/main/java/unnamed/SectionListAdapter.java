package unnamed;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltetra.csic.botanic.R;

import java.util.List;

/**
 * Rows of an alphabetical list: Header rows show their section letter, the other rows the HTML
 * text that itemText gives them and pass a tap to onRowClick.
 */
public abstract class SectionListAdapter extends BaseAdapter {

    public final Activity activity;

    public SectionListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Header rows mixed with item rows; every non-header row must be a type that itemText accepts.
     */
    public abstract List<?> rowList();

    public abstract String itemText(Object row);

    /**
     * Does nothing; lists whose rows open something override it.
     */
    public void onRowClick(Object row) {
    }

    @Override
    public int getCount() {
        return rowList().size();
    }

    @Override
    public Object getItem(int position) {
        return rowList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types, header and item, so a recycled view only reaches a row of its own kind.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Must match the layout chosen in getView: 0 for row_section, 1 for row_item.
        return rowList().get(position) instanceof Header ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows are disabled, so they cannot be tapped or selected.
        return !(rowList().get(position) instanceof Header);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Object row = rowList().get(position);
        boolean header = row instanceof Header;
        // Both layouts need a TextView as their root for the cast below.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(header ? R.layout.row_section : R.layout.row_item, parent, false);
        }
        ((TextView) convertView).setText(Html.fromHtml(header ? ((Header) row).letter : itemText(row)));
        // Set again on every bind, so the listener always holds the current row. Header views
        // never get one, since they are only reused for headers.
        if (!header) {
            convertView.setOnClickListener(v -> onRowClick(row));
        }
        return convertView;
    }

    /**
     * The header row of one letter's section.
     */
    public static class Header {
        /**
         * Passed through Html.fromHtml, so markup characters in it are interpreted.
         */
        public final String letter;

        public Header(String letter) {
            this.letter = letter;
        }
    }
}
