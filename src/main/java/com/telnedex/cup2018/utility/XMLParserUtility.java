package com.telnedex.cup2018.utility;

import android.util.Xml;

import com.telnedex.cup2018.object.News;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * Reads the items of an RSS 2.0 feed.
 */
public class XMLParserUtility {

    public ArrayList<News> getListNews(String xml) {
        ArrayList<News> arr = new ArrayList<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            // The channel has its own title and link, so those are read only inside an <item>.
            boolean inItem = false;
            String title = "", link = "", date = "";
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if (name.equals("item")) {
                        inItem = true;
                        title = "";
                        link = "";
                        date = "";
                    } else if (inItem && name.equals("title")) {
                        title = parser.nextText().trim();
                    } else if (inItem && name.equals("link")) {
                        // Trimmed because feeds often put the address on its own line, which would
                        // break the Uri.
                        link = parser.nextText().trim();
                    } else if (inItem && name.equals("pubDate")) {
                        date = parser.nextText().trim();
                    }
                } else if (eventType == XmlPullParser.END_TAG && parser.getName().equals("item")) {
                    arr.add(new News(title, link, date));
                    inItem = false;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // A broken feed keeps the items read before the fault.
            e.printStackTrace();
        }
        return arr;
    }
}
