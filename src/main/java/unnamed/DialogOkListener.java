package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * The dialog's button: closes the dialog and the screen that showed it.
 */
public final class DialogOkListener implements View.OnClickListener {

    public final Dialog dialog;
    public final ActivityCallback callback;

    public DialogOkListener(Dialog dialog, ActivityCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the screen finishes, so the dialog is not left attached to a closing
        // window.
        dialog.dismiss();
        callback.finish();
    }
}
