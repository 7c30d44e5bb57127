/*
 * Holds a player's name, club and goal count as strings, set once and only read afterwards.
 */
package com.telnedex.cup2018.object;

/**
 * One row of the top scorers list.
 */
public class Scorer {

    /**
     * ParserUtility fills goals with optString, so it is text and may be empty.
     */
    private String player, club, goals;

    public Scorer(String player, String club, String goals) {
        this.player = player;
        this.club = club;
        this.goals = goals;
    }

    public String getPlayer() {
        return player;
    }

    public String getClub() {
        return club;
    }

    public String getGoals() {
        return goals;
    }
}
