package unnamed;

import android.content.Intent;
import android.view.View;

import com.daltetra.csic.botanic.activities.FichaActivity;
import com.daltetra.csic.botanic.activities.ListadoEspeciesActivity;
import com.daltetra.csic.botanic.datamodel.Tree;

import java.util.ArrayList;
import java.util.List;

/**
 * Species rows under letter headers. sortMode 1 and 2 list trees by scientific or common name and
 * a tap opens the tree's sheet; sortMode 3 lists one row per family and a tap lists that family's
 * trees (family mode).
 */
public final class SpeciesAdapter extends SectionListAdapter {

    /**
     * Holds headers and tree rows in display order; rowList hands out this same list.
     */
    public ArrayList<SpeciesListItem> items = new ArrayList<>();
    public final int sortMode;
    public final TreeListHost host;

    public SpeciesAdapter(ListadoEspeciesActivity activity, int sortMode, TreeListHost host) {
        super(activity);
        this.sortMode = sortMode;
        this.host = host;
    }

    @Override
    public List<SpeciesListItem> rowList() {
        return items;
    }

    /**
     * Scientific name first when sorted by it, else the common name first; a family row shows the
     * family's common and scientific names.
     */
    @Override
    public String itemText(Object row) {
        // Only tree rows reach here; a header would fail this cast.
        Tree tree = ((SpeciesTreeItem) row).tree;
        String scientific = "<i>" + tree.getNombre_cientifico_especie() + "</i>";
        // A family row shows the names of its tree's family, whichever tree of the family it
        // holds.
        if (sortMode == 3) return tree.getFamilia_t_comun() + "<br><i>" + tree.getFamilia_t_cientifico() + "</i>";
        if (sortMode == 2) return tree.getNombre_comun_destacado() + "<br>" + scientific;
        return scientific + "<br>" + tree.getNombre_comun_destacado();
    }

    @Override
    public void onRowClick(Object row) {
        Tree tree = ((SpeciesTreeItem) row).tree;
        ListadoEspeciesActivity list = (ListadoEspeciesActivity) activity;
        // Outside family mode a tap opens the sheet for the tree's species id.
        if (sortMode != 3) {
            Intent intent = new Intent(list, FichaActivity.class);
            intent.putExtra("id", tree.getIdespecie());
            list.startWithSlideAnimation(intent);
            return;
        }
        // Back from family mode restores savedTrees while a search is active
        list.savedTrees = list.currentTrees;
        list.familyMode = true;
        list.familyName = tree.getFamilia_t_comun();
        list.filteredTrees = new ArrayList<Tree>();
        // Filters currentTrees, not all trees, so an active search still narrows the family's
        // trees.
        for (Tree t : list.currentTrees)
            if (t.getFamilia_t_comun().equals(list.familyName)) list.filteredTrees.add(t);
        list.currentTrees = list.filteredTrees;
        list.familyOptionView.setVisibility(View.GONE);
        // The host is called last, once the family state is complete.
        host.resetOptionStyles();
        host.selectOption(1);
        host.updateMenuIcons(false);
        host.updateSubtitle();
    }

    public interface SpeciesListItem {
    }

    public static final class SpeciesSectionHeader extends Header implements SpeciesListItem {
        public SpeciesSectionHeader(String letter) {
            super(letter);
        }
    }

    public static final class SpeciesTreeItem implements SpeciesListItem {
        public final Tree tree;

        public SpeciesTreeItem(Tree tree) {
            this.tree = tree;
        }
    }
}
