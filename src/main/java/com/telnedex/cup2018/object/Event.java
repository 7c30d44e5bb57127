package com.telnedex.cup2018.object;

/**
 * One entry of a match timeline: goal, card or substitution.
 */
public class Event {

    private String minute, type, player;

    public Event(String minute, String type, String player) {
        this.minute = minute;
        this.type = type;
        this.player = player;
    }

    public String getMinute() {
        return minute;
    }

    public String getType() {
        return type;
    }

    public String getPlayer() {
        return player;
    }
}
