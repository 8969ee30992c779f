package unnamed;

import com.daltetra.csic.botanic.datamodel.Tree;

import java.util.Comparator;

/**
 * Sorts trees by common family name, alphabetically as LetterKeys orders text.
 */
public final class FamilyComparator implements Comparator<Tree> {

    @Override
    public int compare(Tree a, Tree b) {
        // Equal family names give 0, so a stable sort keeps their previous order.
        return LetterKeys.compare(a.getFamilia_t_comun(), b.getFamilia_t_comun());
    }
}
