package app.main.dialog;

import android.content.DialogInterface;

import app.main.data.AppState;

import com.LL.code.LoginActivity;

/** Alert 1, OK: opens the player when the login succeeded; otherwise the dialog just closes. */
public class OkDialogListener implements DialogInterface.OnClickListener {
    public final LoginActivity.LoginTask task;

    public OkDialogListener(LoginActivity.LoginTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only status 1 counts as logged in. Any other value leaves the login screen as it is,
        // with no next screen.
        if (AppState.loginStatus == 1) {
            task.getActivity().openPlayer();
        }
    }
}
