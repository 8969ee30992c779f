package unnamed;

/**
 * What the species list adapter calls on the list screen to show another list.
 */
public interface TreeListHost {

    /**
     * SpeciesAdapter calls these in declaration order when a family is chosen.
     */
    void resetOptionStyles();

    void selectOption(int option);

    void updateMenuIcons(boolean sidebar);

    void updateSubtitle();
}
