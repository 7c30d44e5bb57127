package com.telnedex.cup2018.config;

/**
 * State shared between the screens of one run of the app.
 */
public class Global {

    // The match MatchDetailActivity shows.
    public static String MATCH_ID;

    // IS_PUSH: the match screen was opened from a push. IS_APP_RUNNING: MainActivity is alive, so
    // going back from the match screen needs no new MainActivity.
    public static boolean IS_PUSH, IS_APP_RUNNING;
}
