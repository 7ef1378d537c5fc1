/*
 * Flattens AppState's live, vod, alt vod and extra vod groups, in that order, into one list of
 * strings and shows one string per row. Each group's name comes first, followed by its channel
 * names indented four spaces. The list is built once in onCreate, so later changes to AppState
 * don't appear on this screen.
 */
package com.LL.code;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import app.main.data.AppState;
import app.main.data.ChannelGroup;
import app.main.data.ChannelItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Lists the live and video groups that the login loaded, each group followed by its channels. */
public class PlayerActivity extends ListActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> lines = new ArrayList<>();
        for (List<ChannelGroup> groups : Arrays.asList(AppState.liveGroups, AppState.vodGroups, AppState.altVodGroups, AppState.extraVodGroups)) {
            for (ChannelGroup group : groups) {
                lines.add(group.name);
                for (ChannelItem item : group.items) {
                    lines.add("    " + item.name);
                }
            }
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
    }
}
