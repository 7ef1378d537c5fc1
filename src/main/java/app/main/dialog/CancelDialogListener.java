package app.main.dialog;

import android.content.DialogInterface;

import com.LL.code.LoginActivity;

/** Alert 2, Cancel, shown only when logged in: goes on to the player. */
public class CancelDialogListener implements DialogInterface.OnClickListener {
    public final LoginActivity.LoginTask task;

    public CancelDialogListener(LoginActivity.LoginTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Opens the player whatever button index arrives. Subclasses reuse this unchanged.
        task.getActivity().openPlayer();
    }
}
