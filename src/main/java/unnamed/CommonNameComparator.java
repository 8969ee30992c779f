package unnamed;

import com.daltetra.csic.botanic.datamodel.Tree;

import java.util.Comparator;

/**
 * Sorts trees by highlighted common name, alphabetically as LetterKeys orders text.
 */
public final class CommonNameComparator implements Comparator<Tree> {

    @Override
    public int compare(Tree a, Tree b) {
        // Equal names give 0, so a stable sort such as Collections.sort keeps their previous
        // order.
        return LetterKeys.compare(a.getNombre_comun_destacado(), b.getNombre_comun_destacado());
    }
}
