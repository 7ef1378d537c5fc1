/*
 * Activates the app with an entered or saved code and, on success, opens PlayerActivity. onCreate
 * wires the views, loads the saved code from the user_info preferences and gathers the device
 * model and a MAC address into AppState. A button press, or onStart when a code is known, runs
 * LoginTask, which posts these values to the server's /android/login path and parses the JSON
 * reply into AppState's status, alert fields and live and VOD group lists. onPostExecute then
 * shows an alert or opens the player, so AppState is shared by every step and onCreate must run
 * before any task.
 */
package com.LL.code;

import lib.net.http.client.HttpHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.main.dialog.CancelDialogListener;
import app.main.dialog.CancelUpdateListener;
import app.main.dialog.DownloadDialogListener;
import app.main.dialog.OkDialogListener;
import app.main.dialog.OpenDialogListener;
import app.main.dialog.UpdateDialogListener;
import app.main.data.AppState;
import app.main.data.ChannelGroup;
import app.main.data.ChannelItem;

import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends Activity {
    public Button loginButton;
    public EditText codeInput;
    public TextView messageView;
    public ProgressBar progressBar;
    /**
     * Base URL for the login request, built at construction: the literal minus its first ten
     * characters is Base64-decoded, and that result minus its first ten characters is decoded
     * again.
     */
    public String serverUrl = new String(Base64.decode(new String(Base64.decode("magcamevilbWFnY2FtZXZpbGFIUjBjSE02THk5b2IzTjBZMnh2ZFdRdWJtVjBkMjl5YXc"
            .substring(10), Base64.DEFAULT)).substring(10), Base64.DEFAULT));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        this.messageView = findViewById(R.id.loginMessage);
        this.codeInput = findViewById(R.id.loginCode);
        this.loginButton = findViewById(R.id.loginButton);
        this.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field only shows a message and sends no request.
                if (LoginActivity.this.codeInput.getText().length() == 0) {
                    LoginActivity.this.messageView.setText(LoginActivity.this.getResources().getString(R.string.activate_code_empty));
                } else {
                    // Stored in AppState because doInBackground reads the code from there, not
                    // from the view.
                    AppState.activeCode = LoginActivity.this.codeInput.getText().toString();
                    new LoginTask().execute();
                }
            }
        });
        this.progressBar = findViewById(R.id.loginLoad);
        this.progressBar.setVisibility(View.GONE);
        // prefs and prefsEditor must be set before any LoginTask runs, since a successful login
        // writes through prefsEditor.
        AppState.prefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        AppState.prefsEditor = AppState.prefs.edit();
        // Defaults to an empty string, so onStart's length check skips auto-login on first run
        // instead of meeting null.
        AppState.activeCode = AppState.prefs.getString("active_code", "");
        // A Build.MODEL of "unknown", in any letter case, is replaced by Build.PRODUCT.
        AppState.deviceModel = !Build.MODEL.equalsIgnoreCase("unknown") ? Build.MODEL : Build.PRODUCT;
        String wiredMac = null;
        String wirelessMac = null;
        try {
            // Only interfaces named eth0 and wlan0 are read; if enumeration or formatting throws,
            // the catch keeps whichever address was already found and skips the rest.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (ni.getName().equalsIgnoreCase("eth0")) {
                    byte[] addr = ni.getHardwareAddress();
                    if (addr != null) {
                        // Each byte prints as two uppercase hex digits, a negative byte shown
                        // unsigned, so bytes 0, 26 and -85 become 00, 1A and AB; an address
                        // shorter than six bytes throws into the catch.
                        wiredMac = String.format("%02X:%02X:%02X:%02X:%02X:%02X", addr[0], addr[1], addr[2],
                                addr[3], addr[4], addr[5]);
                    }
                } else if (ni.getName().equalsIgnoreCase("wlan0")) {
                    byte[] addr2 = ni.getHardwareAddress();
                    if (addr2 != null) {
                        wirelessMac = String.format("%02X:%02X:%02X:%02X:%02X:%02X", addr2[0], addr2[1], addr2[2],
                                addr2[3], addr2[4], addr2[5]);
                    }
                }
            }
        } catch (Exception ignoredException) {
        }
        // prefer the wired MAC address, then the wireless one
        if (wiredMac != null) {
            AppState.macAddress = wiredMac;
        } else if (wirelessMac != null) {
            AppState.macAddress = wirelessMac;
        } else {
            // With neither address found, the request still sends an empty mac parameter.
            AppState.macAddress = "";
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Any non-empty code, saved or typed earlier, is shown and logs in automatically each time
        // the activity starts.
        if (AppState.activeCode.length() != 0) {
            this.codeInput.setText(AppState.activeCode);
            new LoginTask().execute();
        }
    }

    public void openPlayer() {
        startActivity(new Intent(this, PlayerActivity.class));
        // Finishing removes the login screen, so going back from the player does not return here.
        finish();
    }

    /**
     * One login round trip: controls are locked on the main thread, the request and parsing run in
     * the background, and the outcome is applied on the main thread. The String parameters are
     * never read; all input comes from AppState and serverUrl.
     */
    public class LoginTask extends AsyncTask<String, Void, Boolean> {
        /**
         * groupArray is reused, holding the chn list and then the vod list.
         */
        public JSONObject json;
        public JSONArray groupArray;

        /**
         * For code that holds the task rather than the activity; onPostExecute hands this task to
         * each dialog listener.
         */
        public LoginActivity getActivity() {
            return LoginActivity.this;
        }

        @Override
        public void onPreExecute() {
            // Disabling the button and field keeps a second task from starting while this one
            // runs; onPostExecute re-enables both.
            LoginActivity.this.loginButton.setEnabled(false);
            LoginActivity.this.codeInput.setEnabled(false);
            LoginActivity.this.progressBar.setVisibility(View.VISIBLE);
            LoginActivity.this.messageView.setText(LoginActivity.this.getResources().getString(R.string.activating));
        }

        @Override
        public Boolean doInBackground(String... params) {
            Resources res = LoginActivity.this.getResources();
            // -1 marks that no status was received; it stays so on a null reply, a parse error or
            // a reply without status, and onPostExecute then skips every dialog.
            AppState.loginStatus = -1;
            try {
                // The body is form encoded: code and model are URL-encoded, while the MAC is only
                // uppercased. A null reply is reported as no network.
                String result = HttpHelper.request(LoginActivity.this.serverUrl + "/android/login",
                        "version=2&code=" + URLEncoder.encode(AppState.activeCode, "UTF-8") + "&mac=" + AppState.macAddress.toUpperCase() + "&sdk=" + Build.VERSION.SDK_INT + "&model=" + URLEncoder.encode(AppState.deviceModel, "UTF-8"));
                if (result == null) {
                    AppState.loginMessage = res.getString(R.string.no_net);
                    return false;
                }
                // Set before parsing so an exception, or a reply without status, leaves this
                // message in place.
                AppState.loginMessage = res.getString(R.string.invalid_data);
                this.json = new JSONObject(result);
                if (this.json.has("status")) {
                    AppState.loginStatus = this.json.getInt("status");
                    if (this.json.has("msg")) {
                        AppState.loginMessage = this.json.getString("msg");
                    }
                    // When alert is present, alertTitle, alertMsg and alertUrl are all required;
                    // if one is missing getString throws and the catch returns false with
                    // loginStatus and alertType already set.
                    if (this.json.has("alert")) {
                        AppState.alertType = this.json.getInt("alert");
                        AppState.alertTitle = this.json.getString("alertTitle");
                        AppState.alertMessage = this.json.getString("alertMsg");
                        AppState.alertUrl = this.json.getString("alertUrl");
                    } else {
                        // Resetting to 0 drops an alert left in AppState by an earlier attempt.
                        AppState.alertType = 0;
                    }
                    // Status 1 means success. The preferences are committed before the hash and
                    // lists are read, so a later parse error still leaves the code saved for the
                    // next auto-login.
                    if (AppState.loginStatus == 1) {
                        AppState.prefsEditor.putInt("version", 2);
                        AppState.prefsEditor.putString("active_code", AppState.activeCode);
                        AppState.prefsEditor.putString("mac", AppState.macAddress);
                        AppState.prefsEditor.putString("expired_time", this.json.getString("expire"));
                        AppState.prefsEditor.commit();
                        AppState.hash = this.json.getString("hash");
                        AppState.expireTime = this.json.getString("expire");
                        // Lists and counts are reset before refilling so repeated logins do not
                        // pile up entries; without a chn key the live list stays empty.
                        AppState.liveGroups.clear();
                        AppState.channelCount = 0;
                        if (this.json.has("chn")) {
                            this.groupArray = this.json.getJSONArray("chn");
                            for (int i = 0; i < this.groupArray.length(); i++) {
                                ChannelGroup liveGroup = new ChannelGroup();
                                JSONObject js = this.groupArray.getJSONObject(i);
                                liveGroup.type = 0;
                                // Live groups take their id only from I, while their stations use
                                // i when present and otherwise I; getInt throws when the key is
                                // absent.
                                liveGroup.id = js.getInt("I");
                                liveGroup.name = js.getString("N");
                                JSONArray stations = js.getJSONArray("L");
                                int j = 0;
                                while (j < stations.length()) {
                                    ChannelItem ch = new ChannelItem();
                                    JSONObject sta = stations.getJSONObject(j);
                                    ch.id = sta.has("i") ? sta.getInt("i") : sta.getInt("I");
                                    ch.name = sta.getString("N");
                                    liveGroup.items.add(ch);
                                    j++;
                                    // channelCount totals stations over all groups, so groups of 3
                                    // and 4 stations give 7.
                                    AppState.channelCount++;
                                }
                                AppState.liveGroups.add(liveGroup);
                            }
                        }
                        AppState.vodGroups.clear();
                        AppState.vodCount = 0;
                        AppState.extraVodGroups.clear();
                        AppState.altVodGroups.clear();
                        AppState.altVodCount = 0;
                        if (this.json.has("vod")) {
                            this.groupArray = this.json.getJSONArray("vod");
                            for (int i2 = 0; i2 < this.groupArray.length(); i2++) {
                                ChannelGroup vodGroup = new ChannelGroup();
                                JSONObject js2 = this.groupArray.getJSONObject(i2);
                                int type;
                                if (js2.has("T")) {
                                    // A missing T counts as 0, which sends the group to vodGroups.
                                    type = js2.getInt("T");
                                } else {
                                    type = 0;
                                }
                                // type 1 marks a VOD group against 0 for live ones; T only decides
                                // the list below.
                                vodGroup.type = 1;
                                vodGroup.id = js2.has("i")?js2.getInt("i"):js2.getInt("I");
                                vodGroup.name = js2.getString("N");
                                JSONArray videos = js2.getJSONArray("L");
                                int j2 = 0;
                                while (j2 < videos.length()) {
                                    ChannelItem vi = new ChannelItem();
                                    JSONObject video = videos.getJSONObject(j2);
                                    vi.id = video.has("i")?video.getInt("i"):video.getInt("I");
                                    vi.name = video.getString("N");
                                    vodGroup.items.add(vi);
                                    // With T=3 bit 0 is set, so each video adds to altVodCount
                                    // although the group lands in extraVodGroups; with T=2 bit 0
                                    // is clear, so the group goes to vodGroups and its videos to
                                    // vodCount.
                                    if ((type & 1) == 0) {
                                        AppState.vodCount++;
                                    } else {
                                        AppState.altVodCount++;
                                    }
                                    j2++;
                                }
                                // bit 0 of the type picks the list, bit 1 splits the flagged groups
                                if ((type & 1) == 0) {
                                    AppState.vodGroups.add(vodGroup);
                                } else if ((type & 2) == 0) {
                                    AppState.altVodGroups.add(vodGroup);
                                } else {
                                    AppState.extraVodGroups.add(vodGroup);
                                }
                            }
                        }
                        // true is returned only here, when status is 1 and every field parsed.
                        return true;
                    }
                }
                // A status other than 1 returns false but leaves loginStatus set, so its alert can
                // still be shown.
                return false;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean result) {
            AlertDialog al;
            // An alert dialog takes precedence. The player opens directly only when the login
            // succeeded, with status 1, and alertType is none of 1, 2 or 3.
            if (AppState.loginStatus != -1) {
                // Each dialog uses the title and message stored by doInBackground; the Cancel
                // buttons are added only when status is 1.
                if (AppState.alertType == 1) {
                    al = new AlertDialog.Builder(LoginActivity.this).create();
                    al.setTitle(AppState.alertTitle);
                    al.setMessage(AppState.alertMessage);
                    al.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new OkDialogListener(this));
                    al.show();
                } else if (AppState.alertType == 2) {
                    al = new AlertDialog.Builder(LoginActivity.this).create();
                    al.setTitle(AppState.alertTitle);
                    al.setMessage(AppState.alertMessage);
                    al.setButton(AlertDialog.BUTTON_POSITIVE, "Open", new OpenDialogListener(this));
                    if (AppState.loginStatus == 1) {
                        al.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new CancelDialogListener(this));
                    }
                    al.show();
                } else if (AppState.alertType == 3) {
                    al = new AlertDialog.Builder(LoginActivity.this).create();
                    al.setTitle(AppState.alertTitle);
                    al.setMessage(AppState.alertMessage);
                    al.setButton(AlertDialog.BUTTON_POSITIVE, "Update", new UpdateDialogListener(this));
                    if (AppState.alertUrl != null) {
                        al.setButton(AlertDialog.BUTTON_NEGATIVE, "Download", new DownloadDialogListener(this));
                    }
                    if (AppState.loginStatus == 1) {
                        al.setButton(AlertDialog.BUTTON_NEUTRAL, "Cancel", new CancelUpdateListener(this));
                    }
                    al.show();
                } else if (result && AppState.loginStatus == 1) {
                    LoginActivity.this.openPlayer();
                }
            }
            // The last stored message, whether the server's msg, invalid_data or no_net, is always
            // shown, and the controls are unlocked even after openPlayer has finished the
            // activity.
            LoginActivity.this.messageView.setText(AppState.loginMessage);
            LoginActivity.this.loginButton.setEnabled(true);
            LoginActivity.this.codeInput.setEnabled(true);
            LoginActivity.this.progressBar.setVisibility(View.GONE);
        }
    }
}
