package app.main.dialog;

import com.LL.code.LoginActivity;

/** Alert 3, Download: opens the alert's url, where the new version can be downloaded. */
public class DownloadDialogListener extends OpenDialogListener {
    /**
     * Same action as Open: views AppState.alertUrl when clicked.
     */
    public DownloadDialogListener(LoginActivity.LoginTask task) {
        super(task);
    }
}
