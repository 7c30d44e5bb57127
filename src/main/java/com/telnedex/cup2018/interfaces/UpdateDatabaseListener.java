package com.telnedex.cup2018.interfaces;

/**
 * Told when a list row has changed stored data, so the screen can redraw its list.
 */
public interface UpdateDatabaseListener {
    void changeDatabaseListener();
}
