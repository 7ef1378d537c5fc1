/*
 * Click handler that starts a view intent for AppState.alertUrl from the task's activity;
 * DownloadDialogListener inherits it unchanged.
 */
package app.main.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.main.data.AppState;

import com.LL.code.LoginActivity;

/** Alert 2, Open: opens the alert's url. */
public class OpenDialogListener implements DialogInterface.OnClickListener {
    public final LoginActivity.LoginTask task;

    public OpenDialogListener(LoginActivity.LoginTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // alertUrl is read when the button is clicked, not when the listener is built.
        task.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppState.alertUrl)));
    }
}
