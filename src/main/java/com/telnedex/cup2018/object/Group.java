package com.telnedex.cup2018.object;

import java.io.Serializable;

/**
 * A group of the tournament. Serializable because GroupsFragment passes it to ScheduleGroupFragment
 * as the "group" argument.
 */
public class Group implements Serializable {

    private String id, name;

    public Group(String id, String name) {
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
