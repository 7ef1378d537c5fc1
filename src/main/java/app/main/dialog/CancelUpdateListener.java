package app.main.dialog;

import com.LL.code.LoginActivity;

/** Alert 3, Cancel, shown only when logged in: skips the update and goes on to the player. */
public class CancelUpdateListener extends CancelDialogListener {
    /**
     * Adds no behavior of its own: it opens the player like its parent.
     */
    public CancelUpdateListener(LoginActivity.LoginTask task) {
        super(task);
    }
}
