package com.telnedex.cup2018.modelmanager;

import android.content.Context;

import com.telnedex.cup2018.object.Event;
import com.telnedex.cup2018.object.Group;
import com.telnedex.cup2018.object.Lineup;
import com.telnedex.cup2018.object.Match;
import com.telnedex.cup2018.object.Scorer;
import com.telnedex.cup2018.object.Team;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Turns the server's answers ({"data": ...}) into objects. The opt getters give "" or null for a
 * missing value instead of throwing, so one odd entry does not lose the whole list.
 */
public class ParserUtility {

    public static Match parserMatchDetail(JSONObject json, Context context) {
        return parserMatch(json.optJSONObject("data"), context);
    }

    public static ArrayList<Match> parserMatches(JSONObject json, Context context) {
        ArrayList<Match> arr = new ArrayList<>();
        JSONArray data = getData(json);
        for (int i = 0; i < data.length(); i++) {
            arr.add(parserMatch(data.optJSONObject(i), context));
        }
        return arr;
    }

    // The dashboard answers with the same match list; the server has already chosen and ordered it.
    public static ArrayList<Match> parserDashBoard(JSONObject json, Context context) {
        return parserMatches(json, context);
    }

    public static ArrayList<Match> parserMatchesByFixture(JSONObject json, Context context) {
        return filterByStatus(parserMatches(json, context), "0");
    }

    public static ArrayList<Match> parserMatchesByHistory(JSONObject json, Context context) {
        return filterByStatus(parserMatches(json, context), "2");
    }

    // Keeps the matches whose kick-off falls on today's date in the device's time zone.
    public static ArrayList<Match> parserMatchesByToday(JSONObject json, Context context) {
        ArrayList<Match> arr = new ArrayList<>();
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        String today = day.format(new Date());
        for (Match match : parserMatches(json, context)) {
            try {
                if (day.format(new Date(Long.parseLong(match.getTime()) * 1000)).equals(today)) {
                    arr.add(match);
                }
            } catch (NumberFormatException e) {
                // A match without a kick-off time is not today's.
            }
        }
        return arr;
    }

    public static ArrayList<Lineup> parserLineup(JSONObject json) {
        ArrayList<Lineup> arr = new ArrayList<>();
        JSONArray data = getData(json);
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            arr.add(new Lineup(item.optString("club_id"), item.optString("name"), item.optString("number")));
        }
        return arr;
    }

    public static String parseUrlRss(JSONObject json) {
        return json.optJSONObject("data").optString("url");
    }

    public static ArrayList<Group> parserGroups(JSONObject json) {
        ArrayList<Group> arr = new ArrayList<>();
        JSONArray data = getData(json);
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            arr.add(new Group(item.optString("id"), item.optString("name")));
        }
        return arr;
    }

    public static ArrayList<Team> parserTeams(JSONObject json) {
        ArrayList<Team> arr = new ArrayList<>();
        JSONArray data = getData(json);
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            arr.add(new Team(item.optString("id"), item.optString("name")));
        }
        return arr;
    }

    public static ArrayList<Event> parserEvents(JSONObject json) {
        ArrayList<Event> arr = new ArrayList<>();
        JSONArray data = getData(json);
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            arr.add(new Event(item.optString("minute"), item.optString("type"), item.optString("player")));
        }
        return arr;
    }

    public static ArrayList<Scorer> parserTopScorers(JSONObject json) {
        ArrayList<Scorer> arr = new ArrayList<>();
        JSONArray data = getData(json);
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            // goals is a JSON number; optString gives its text.
            arr.add(new Scorer(item.optString("player"), item.optString("club"), item.optString("goals")));
        }
        return arr;
    }

    // The "data" array, or an empty one when the answer has none, so the lists just come out empty.
    private static JSONArray getData(JSONObject json) {
        JSONArray data = json.optJSONArray("data");
        return data != null ? data : new JSONArray();
    }

    private static Match parserMatch(JSONObject item, Context context) {
        String team1 = item.optString("team_a");
        String team2 = item.optString("team_b");
        // A null minute (none given yet) stays null, so the match screen shows only the live label.
        return new Match(item.optString("id"), item.optString("team_a_id"), item.optString("team_b_id"), team1, team2,
                item.optString("flag_a"), item.optString("flag_b"), item.optString("score_a"), item.optString("score_b"),
                item.optString("status"), item.isNull("minute") ? null : item.optString("minute"), item.optString("time"), item.optString("stadium"),
                getIdName(team1, context), getIdName(team2, context));
    }

    // A string resource named after the team (e.g. "South Korea" -> south_korea) lets the app show a
    // translated name; 0 when there is none, and the raw name shows.
    private static int getIdName(String team, Context context) {
        String name = team.toLowerCase(Locale.US).replaceAll("[^a-z0-9]", "_");
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    private static ArrayList<Match> filterByStatus(ArrayList<Match> matches, String status) {
        ArrayList<Match> arr = new ArrayList<>();
        for (Match match : matches) {
            if (status.equals(match.getStatus())) {
                arr.add(match);
            }
        }
        return arr;
    }
}
