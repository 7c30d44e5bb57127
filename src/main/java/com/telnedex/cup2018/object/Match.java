package com.telnedex.cup2018.object;

import java.io.Serializable;

/**
 * One match as the server sends it. Serializable because MatchDetailActivity hands it to its tabs
 * in a Bundle.
 */
public class Match implements Serializable {

    private String id, idTeamA, idTeamB, team1, team2, linkFlag1, linkFlag2, score1, score2, status, minute, time, stadium;

    // String resource ids of the team names, 0 when the app has no such string.
    private int idTeam1Name, idTeam2Name;

    public Match(String id, String idTeamA, String idTeamB, String team1, String team2, String linkFlag1, String linkFlag2,
                 String score1, String score2, String status, String minute, String time, String stadium,
                 int idTeam1Name, int idTeam2Name) {
        this.id = id;
        this.idTeamA = idTeamA;
        this.idTeamB = idTeamB;
        this.team1 = team1;
        this.team2 = team2;
        this.linkFlag1 = linkFlag1;
        this.linkFlag2 = linkFlag2;
        this.score1 = score1;
        this.score2 = score2;
        this.status = status;
        this.minute = minute;
        this.time = time;
        this.stadium = stadium;
        this.idTeam1Name = idTeam1Name;
        this.idTeam2Name = idTeam2Name;
    }

    public String getId() {
        return id;
    }

    public String getIdTeamA() {
        return idTeamA;
    }

    public String getIdTeamB() {
        return idTeamB;
    }

    public String getTeam1() {
        return team1;
    }

    public String getTeam2() {
        return team2;
    }

    public String getLinkFlag1() {
        return linkFlag1;
    }

    public String getLinkFlag2() {
        return linkFlag2;
    }

    // The scores of team 1 and team 2.
    public String getScore1() {
        return score1;
    }

    public String getScore2() {
        return score2;
    }

    // "0" not started, "1" live, "2" finished.
    public String getStatus() {
        return status;
    }

    public String getMinute() {
        return minute;
    }

    // Kick-off as Unix seconds.
    public String getTime() {
        return time;
    }

    public String getStadium() {
        return stadium;
    }

    public int getIdTeam1Name() {
        return idTeam1Name;
    }

    public int getIdTeam2Name() {
        return idTeam2Name;
    }
}
