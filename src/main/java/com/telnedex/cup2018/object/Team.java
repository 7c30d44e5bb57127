package com.telnedex.cup2018.object;

/**
 * A team of the Schedule team picker.
 */
public class Team {

    private String id, name;

    public Team(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
