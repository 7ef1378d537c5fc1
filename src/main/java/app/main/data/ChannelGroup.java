package app.main.data;

import java.util.ArrayList;

public class ChannelGroup {
    /** 0 for a live group, 1 for a video group. */
    public int type;
    public int id;
    public String name;
    /**
     * Starts empty, so the player screen can loop over it.
     */
    public ArrayList<ChannelItem> items = new ArrayList<>();
}
