/*
 * Process-wide static holder for the preferences and their editor, device model and MAC, the last
 * login's status, message, alert fields, hash and expiry, and the loaded channel groups with their
 * counts. Being static, these values last for the whole process and every screen and test in it
 * sees them.
 */
package app.main.data;

import android.content.SharedPreferences;

import java.util.ArrayList;

/** What the login screen loads and the player screen reads, kept for the whole process. */
public class AppState {
    public static String activeCode = "";
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    public static String deviceModel;
    public static String macAddress;
    public static int loginStatus;
    public static String loginMessage;
    public static int alertType;
    public static String alertTitle;
    public static String alertMessage;
    public static String alertUrl;
    public static String hash;
    public static String expireTime;
    /**
     * PlayerActivity lists the four group lists in this order: live, vod, alt vod, then extra vod.
     */
    public static ArrayList<ChannelGroup> liveGroups = new ArrayList<>();
    public static int channelCount;
    public static ArrayList<ChannelGroup> vodGroups = new ArrayList<>();
    public static int vodCount;
    public static ArrayList<ChannelGroup> extraVodGroups = new ArrayList<>();
    public static ArrayList<ChannelGroup> altVodGroups = new ArrayList<>();
    public static int altVodCount;
}
