/*
 * Drives LoginActivity under Robolectric against ActivationServer, which is started once for the
 * class on a free loopback port. The helpers open the screen with serverUrl set before start,
 * clear the saved user_info preferences, type a code, click login, and poll the main looper until
 * the progress bar hides. next() then reports which screen or url the login opened. The tests
 * cover a full login with its saved values and loaded lists, an empty code, refused codes, no
 * answer and bad data, a saved code, each alert's buttons, and the player list.
 */
package com.LL.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activation.ActivationServer;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import app.main.data.AppState;
import com.sun.net.httpserver.HttpServer;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    static HttpServer server;
    static String serverUrl;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ActivationServer.start(0);
        // Port 0 asked for any free port, so the port actually bound is read back from the server.
        serverUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        // An extra path on the same server: the bad-data test points the app at serverUrl +
        // "/html", and this path replies 200 with an HTML page instead of JSON.
        server.createContext("/html/android/login", exchange -> {
            // 6 is the byte length of "<html>"; with a fixed length given here, the body written
            // must match it exactly.
            exchange.sendResponseHeaders(200, 6);
            exchange.getResponseBody().write("<html>".getBytes());
            exchange.close();
        });
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /** Creates the login screen as the app does, pointed at the url, and starts it. */
    static LoginActivity open(String url) {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).create();
        // Set between create and start, so any login begun in start or resume already uses the
        // given url.
        controller.get().serverUrl = url;
        return controller.start().resume().get();
    }

    /** Lets a running login task finish and its result reach the screen. */
    static void finish(LoginActivity activity) throws InterruptedException {
        // Polls at most 1000 times at 10 ms, about ten seconds, while the bar shows, and each pass
        // idles the main looper so the task's result is delivered. If the bar never showed, as
        // with an empty code, it returns at once.
        for (int i = 0; i < 1000 && activity.progressBar.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Types the code on a new login screen with no saved code, taps login and lets it finish. */
    static LoginActivity login(String url, String code) throws InterruptedException {
        // Clearing first keeps a code saved by an earlier test from starting a login of its own.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit().clear().commit();
        LoginActivity activity = open(url);
        activity.codeInput.setText(code);
        activity.loginButton.performClick();
        finish(activity);
        return activity;
    }

    /** The lines that the player screen lists. */
    static List<String> playerLines() {
        // setup() runs create through resume, so the adapter holds whatever AppState holds at this
        // moment.
        ListAdapter adapter = Robolectric.buildActivity(PlayerActivity.class).setup().get().getListAdapter();
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            lines.add((String) adapter.getItem(i));
        }
        return lines;
    }

    static String next(LoginActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // An explicit intent gives the class it starts, a view intent gives its url, and null
        // means nothing was started. Each call takes one intent off Robolectric's queue, so
        // successive clicks are checked one by one.
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void loginSavesTheAccountLoadsTheListsAndOpensThePlayer() throws Exception {
        LoginActivity activity = open(serverUrl);
        activity.codeInput.setText("1001");
        activity.loginButton.performClick();
        assertEquals("Activating…", activity.messageView.getText().toString());
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertFalse(activity.loginButton.isEnabled() || activity.codeInput.isEnabled());
        finish(activity);

        SharedPreferences prefs = activity.getSharedPreferences("user_info", 0);
        assertEquals("1001", prefs.getString("active_code", null));
        assertEquals("2027-12-31", prefs.getString("expired_time", null));
        assertEquals(AppState.macAddress, prefs.getString("mac", null));
        // 32 is the length of a hex MD5 digest, the form ActivationServer sends the hash in.
        assertEquals(32, AppState.hash.length());
        assertEquals(2, AppState.liveGroups.size());
        assertEquals(3, AppState.channelCount);
        assertEquals("Films", AppState.vodGroups.get(0).name);
        assertEquals("Kids", AppState.vodGroups.get(1).name);
        assertEquals("Series", AppState.altVodGroups.get(0).name);
        assertEquals("Documentaries", AppState.extraVodGroups.get(0).name);
        assertEquals(3, AppState.vodCount);
        assertEquals(2, AppState.altVodCount);
        assertEquals(PlayerActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyCodeSendsNoRequest() {
        LoginActivity activity = open(serverUrl);
        activity.loginButton.performClick();
        assertEquals("Please enter your activation code.", activity.messageView.getText().toString());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void refusedCodeShowsTheServersMessageAndStays() throws Exception {
        for (String code : new String[] {"4242", "9001"}) {
            LoginActivity activity = login(serverUrl, code);
            assertEquals(code.equals("4242") ? "Unknown activation code." : "This code has expired.", activity.messageView.getText().toString());
            assertTrue(activity.loginButton.isEnabled() && activity.codeInput.isEnabled());
            assertNull(next(activity));
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void noAnswerAndInvalidDataAreReported() throws Exception {
        int closedPort;
        // Binding port 0 and then closing the socket frees a port, so a connection there should be
        // refused, giving the unreachable case.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertEquals("The server cannot be reached. Check the network.", login("http://127.0.0.1:" + closedPort, "1001").messageView.getText().toString());
        assertEquals("The server sent invalid data.", login(serverUrl + "/html", "1001").messageView.getText().toString());
    }

    @Test
    public void savedCodeLogsInOnStart() throws Exception {
        // The code is saved before the screen opens and no button is clicked; the test expects the
        // code to appear in the field and the player to open anyway.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit().putString("active_code", "1001").commit();
        LoginActivity activity = open(serverUrl);
        assertEquals("1001", activity.codeInput.getText().toString());
        finish(activity);
        assertEquals(PlayerActivity.class.getName(), next(activity));
    }

    /** Clicks the dialog's button and returns what it opened. */
    static String click(LoginActivity activity, int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
        // Runs whatever the click posted before looking for a started intent.
        shadowOf(Looper.getMainLooper()).idle();
        return next(activity);
    }

    static boolean shows(int which) {
        // Visibility shows whether the alert laid out that button.
        return ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).getVisibility() == View.VISIBLE;
    }

    @Test
    public void alertButtons() throws Exception {
        String player = PlayerActivity.class.getName();
        LoginActivity activity = login(serverUrl, "1002");
        assertEquals("Service maintenance tonight from 2 to 4.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The alert holds the flow: nothing starts until one of its buttons is clicked.
        assertNull(next(activity));
        assertEquals(player, click(activity, AlertDialog.BUTTON_NEUTRAL));

        activity = login(serverUrl, "1003");
        assertEquals("http://example.com/news", click(activity, AlertDialog.BUTTON_POSITIVE));
        // The second button is clicked after the first; next() returns only the intent this click
        // started.
        assertEquals(player, click(activity, AlertDialog.BUTTON_NEGATIVE));

        activity = login(serverUrl, "1004");
        assertEquals("market://details?id=com.LL.code", click(activity, AlertDialog.BUTTON_POSITIVE));
        assertEquals("http://example.com/tvbox.apk", click(activity, AlertDialog.BUTTON_NEGATIVE));
        assertEquals(player, click(activity, AlertDialog.BUTTON_NEUTRAL));

        activity = login(serverUrl, "9001");
        assertTrue(shows(AlertDialog.BUTTON_POSITIVE) && shows(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(shows(AlertDialog.BUTTON_NEUTRAL));
        // For the refused code the neutral button is absent, and the negative button opens a url,
        // not the player.
        assertEquals("http://example.com/renew", click(activity, AlertDialog.BUTTON_NEGATIVE));
    }

    @Test
    public void playerListsTheLoadedChannels() throws Exception {
        login(serverUrl, "1001");
        List<String> lines = playerLines();
        // Group names come before their channels, which carry the four-space indent.
        assertEquals("News", lines.get(0));
        assertEquals("    News 24", lines.get(1));
        assertTrue(lines.contains("Documentaries") && lines.contains("    Deep Sea"));
    }
}
