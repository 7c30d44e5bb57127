/*
 * Holds an int icon and a title string, set once in the constructor and read through two getters.
 */
package com.telnedex.cup2018.object;

/**
 * One entry of the navigation drawer.
 */
public class Menu {

    private int icon;
    private String title;

    public Menu(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
