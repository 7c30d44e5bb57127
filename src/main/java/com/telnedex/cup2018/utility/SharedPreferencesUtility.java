package com.telnedex.cup2018.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.telnedex.cup2018.object.Team;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The settings and the team list, kept across runs in the app's private preferences file.
 */
public class SharedPreferencesUtility {

    private static final String PREFS_NAME = "cup2018_prefs";
    private static final String KEY_AUTO_REFRESH = "auto_refresh";
    private static final String KEY_TIME_AUTO_REFRESH = "time_auto_refresh";
    private static final String KEY_LIST_TEAM = "list_team";

    // Minutes between refreshes until the user sets another value.
    private static final int DEFAULT_TIME_AUTO_REFRESH = 5;

    private SharedPreferences preferences;

    public SharedPreferencesUtility(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isAutoRefresh() {
        return preferences.getBoolean(KEY_AUTO_REFRESH, false);
    }

    public void setAutoRefresh(boolean autoRefresh) {
        preferences.edit().putBoolean(KEY_AUTO_REFRESH, autoRefresh).apply();
    }

    public int getTimeAutoRefresh() {
        return preferences.getInt(KEY_TIME_AUTO_REFRESH, DEFAULT_TIME_AUTO_REFRESH);
    }

    public void setTimeAutoRefresh(int minutes) {
        preferences.edit().putInt(KEY_TIME_AUTO_REFRESH, minutes).apply();
    }

    // Preferences hold no lists, so the teams are kept as a JSON array of {"id","name"}.
    public ArrayList<Team> getListTeam() {
        ArrayList<Team> arr = new ArrayList<>();
        try {
            JSONArray teams = new JSONArray(preferences.getString(KEY_LIST_TEAM, "[]"));
            for (int i = 0; i < teams.length(); i++) {
                JSONObject team = teams.getJSONObject(i);
                arr.add(new Team(team.optString("id"), team.optString("name")));
            }
        } catch (JSONException e) {
            // Only this class writes the value, so it is always an array of objects.
            e.printStackTrace();
        }
        return arr;
    }

    public void setListTeam(ArrayList<Team> listTeam) {
        JSONArray teams = new JSONArray();
        try {
            for (Team team : listTeam) {
                teams.put(new JSONObject().put("id", team.getId()).put("name", team.getName()));
            }
        } catch (JSONException e) {
            // put only throws for a null key or a non-finite number, neither of which occurs here.
            e.printStackTrace();
        }
        preferences.edit().putString(KEY_LIST_TEAM, teams.toString()).apply();
    }
}
