/*
 * Click handler that sends a view intent for the market details page of the running app, taking
 * the app's id from getPackageName.
 */
package app.main.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.LL.code.LoginActivity;

/** Alert 3, Update: opens the app's own store page. */
public class UpdateDialogListener implements DialogInterface.OnClickListener {
    public final LoginActivity.LoginTask task;

    public UpdateDialogListener(LoginActivity.LoginTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LoginActivity activity = task.getActivity();
        // In the tests this id is com.LL.code.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
