package com.telnedex.cup2018.object;

/**
 * One player of a match lineup. LineupFragment splits the players by club id.
 */
public class Lineup {

    private String clubId, name, number;

    public Lineup(String clubId, String name, String number) {
        this.clubId = clubId;
        this.name = name;
        this.number = number;
    }

    public String getClubId() {
        return clubId;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
