/*
 * Holds a feed item's title, url and date as strings, fixed at construction with no setters; the
 * date is not parsed here.
 */
package com.telnedex.cup2018.object;

/**
 * One item of the RSS feed.
 */
public class News {

    private String title, url, date;

    public News(String title, String url, String date) {
        this.title = title;
        this.url = url;
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getDate() {
        return date;
    }
}
