package unnamed;

import com.daltetra.csic.botanic.datamodel.Tree;

import java.util.Comparator;

/**
 * Sorts trees by scientific name, alphabetically as LetterKeys orders text.
 */
public final class ScientificNameComparator implements Comparator<Tree> {

    @Override
    public int compare(Tree a, Tree b) {
        // Equal scientific names give 0, so a stable sort keeps their previous order.
        return LetterKeys.compare(a.getNombre_cientifico_especie(), b.getNombre_cientifico_especie());
    }
}
