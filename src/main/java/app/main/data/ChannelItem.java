/*
 * One channel; PlayerActivity lists its name indented under its group.
 */
package app.main.data;

public class ChannelItem {
    public int id;
    public String name;
}
