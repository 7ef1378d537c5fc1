/*
 * Runs one login for the code system property, or an empty code when it is unset. It starts
 * ActivationServer on a free port and logs in through LoginActivityTest.login. It then prints the
 * screen's message, the latest dialog's title, message and visible buttons, the next screen, and
 * the player's lines if the player opened.
 */
package com.LL.code;

import static org.robolectric.Shadows.shadowOf;

import activation.ActivationServer;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import com.sun.net.httpserver.HttpServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: the host's part of a login with the code given as -Dcode, against the stand-in
 * server, printing what the app shows. Run by name; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRun {
    @Test
    public void run() throws Exception {
        HttpServer server = ActivationServer.start(0);
        String code = System.getProperty("code", "");
        LoginActivity activity = LoginActivityTest.login("http://127.0.0.1:" + server.getAddress().getPort(), code);
        // The server is stopped right after the login, since the player list comes from AppState,
        // not the server.
        server.stop(0);
        System.out.println("Code \"" + code + "\": the screen says: " + activity.messageView.getText());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Nothing about a dialog is printed when the login showed none.
        if (dialog != null) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
            for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                Button button = dialog.getButton(which);
                // Buttons the alert did not set are hidden, so only the alert's own buttons are
                // printed.
                if (button.getVisibility() == View.VISIBLE) {
                    System.out.println("  [" + button.getText() + "]");
                }
            }
        }
        String next = LoginActivityTest.next(activity);
        System.out.println("Next screen: " + (next == null ? "none, the login screen stays" : next));
        if (PlayerActivity.class.getName().equals(next)) {
            LoginActivityTest.playerLines().forEach(System.out::println);
        }
    }
}
