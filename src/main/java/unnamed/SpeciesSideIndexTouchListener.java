package unnamed;

import com.daltetra.csic.botanic.fragments.ListadoEspeciesFragment;

/**
 * The side index of the species list.
 */
public final class SpeciesSideIndexTouchListener extends SideIndexTouchListener {

    /**
     * Same entry form {letter, first row, last row} as the other side indexes.
     */
    public SpeciesSideIndexTouchListener(ListadoEspeciesFragment fragment) {
        super(fragment, fragment.sections);
    }
}
