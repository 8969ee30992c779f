package unnamed;

/**
 * A screen that a dialog closes when it is done.
 */
public interface ActivityCallback {

    /**
     * DialogOkListener calls this right after dismissing its dialog.
     */
    void finish();
}
