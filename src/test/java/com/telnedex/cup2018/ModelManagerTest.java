/*
 * Calls ModelManager's static requests against the stub server and checks the JSON each one
 * returns or the VolleyError it fails with. l() hands out a listener that stores either outcome in
 * got[0], and got() runs the main looper until that slot is filled; obj and arr then parse the
 * answer's "data" member. deviceFlow depends on order: a device is stored, updated and then read
 * back.
 */
package com.telnedex.cup2018;

import android.content.Context;
import android.provider.Settings;

import com.android.volley.VolleyError;
import com.telnedex.cup2018.modelmanager.ModelManager;
import com.telnedex.cup2018.modelmanager.ModelManagerListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ModelManagerTest extends AppTestCase {

    private final Context c = RuntimeEnvironment.getApplication();
    /**
     * One slot shared by the listener and got(), so only one request may be awaited at a time.
     */
    private final Object[] got = new Object[1];

    // A listener that keeps the answer or the error, for got() to wait on.
    private ModelManagerListener<Object> l() {
        // Cleared for each new listener, so got() cannot return the previous call's answer.
        got[0] = null;
        return new ModelManagerListener<Object>() {
            public void managerSuccess(Object o) {
                got[0] = o;
            }

            public void managerError(VolleyError e) {
                got[0] = e;
            }
        };
    }

    private Object got() throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return got[0] != null;
            }
        });
        return got[0];
    }

    private JSONObject obj() throws Exception {
        // The answer is reparsed from its string form, so a success value must print as JSON.
        return new JSONObject(got().toString()).getJSONObject("data");
    }

    private JSONArray arr() throws Exception {
        return new JSONObject(got().toString()).getJSONArray("data");
    }

    private void setImei(String id) {
        // ModelManager's device requests send this ANDROID_ID as "ime", as deviceFlow's first
        // assert shows.
        Settings.Secure.putString(c.getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    private static String col(JSONArray a, String k) throws JSONException {
        StringBuilder s = new StringBuilder();
        // The values of key k across the array, space separated, e.g. "1 4 3 2".
        for (int i = 0; i < a.length(); i++) s.append(a.getJSONObject(i).getString(k)).append(' ');
        return s.toString().trim();
    }

    private void assert404() throws Exception {
        Object e = got();
        assertTrue(String.valueOf(e), e instanceof VolleyError && ((VolleyError) e).networkResponse.statusCode == 404);
    }

    @Test
    public void deviceFlow() throws Exception {
        setImei("dev-a");
        ModelManager.storeGcmId(c, "gcm-1", l());
        JSONObject d = obj();
        // The stored device reports type 1.
        assertEquals("dev-a gcm-1 1", d.getString("ime") + " " + d.getString("gcm_id") + " " + d.getString("type"));
        ModelManager.updateDeviceSetting(c, false, Arrays.asList("3", "7"), false, l());
        // The club ids are sent as one string with a comma before, between and after them.
        assertEquals(",3,7,", obj().getString("clubId"));
        ModelManager.getDeviceSetting(c, false, l());
        d = obj();
        // Reading back gives the same device and clubs, with status 0 after the update passed
        // false.
        assertEquals("dev-a gcm-1 0 ,3,7,", d.getString("ime") + " " + d.getString("gcm_id") + " "
                + d.getString("status") + " " + d.getString("clubId"));
    }

    @Test
    public void computedAnswers() throws Exception {
        ModelManager.getStanding("1", c, false, l());
        JSONArray t = arr();
        // Group 1's table: teams 1, 4, 3 and 2 with 6, 1, 1 and 0 points.
        assertEquals("1 4 3 2|6 1 1 0", col(t, "team_id") + "|" + col(t, "points"));
        ModelManager.getGroupInfor("6", c, false, l());
        JSONObject o = obj();
        assertEquals("2 Group B", o.getString("id") + " " + o.getString("name"));
        ModelManager.getTreemap(c, false, l());
        t = arr();
        // Two rounds: the semi-final holds matches 13 and 14, and the final holds match 15.
        assertEquals("Semi-final Final|13 14|15", col(t, "round") + "|" + col(t.getJSONObject(0).getJSONArray("matches"), "id")
                + "|" + col(t.getJSONObject(1).getJSONArray("matches"), "id"));
        ModelManager.getSettingApp(c, false, l());
        assertEquals("5", obj().getString("refresh_minutes"));
        ModelManager.getNextMatches("13", c, l());
        o = obj();
        assertEquals("13 1 6", o.getString("id") + " " + o.getString("team_a_id") + " " + o.getString("team_b_id"));
    }

    @Test
    public void errors() throws Exception {
        // An id the stub has no device for; each request below expects a 404.
        setImei("dev-unknown");
        ModelManager.getDeviceSetting(c, false, l());
        assert404();
        ModelManager.updateDeviceSetting(c, true, Arrays.<String>asList(), false, l());
        assert404();
        ModelManager.getStanding("9", c, false, l());
        assert404();
        ModelManager.getMatch("99", c, false, l());
        assert404();
        ModelManager.getNextMatches("99", c, l());
        assert404();
        // No server at all: getTreemap's error comes after its delay.
        System.setProperty("http.proxyPort", "1");
        try {
            ModelManager.getTreemap(c, false, l());
            // Only the error type is checked, since no response exists.
            assertTrue(got() instanceof VolleyError);
        } finally {
            useServer(server);
        }
    }
}
