/*
 * Covers the news list, the news detail screen and the settings page of MainActivity against the
 * stub server. open taps a drawer row, load triggers or waits for a SwipeRefreshLayout refresh,
 * and dialogs counts the dialogs that match 1's detail screen shows, which settings uses to see
 * the effect of the auto-refresh values.
 */
package com.telnedex.cup2018;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.*;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.*;
import android.view.*;
import android.webkit.WebView;
import android.widget.EditText;
import com.telnedex.cup2018.activity.*;
import com.telnedex.cup2018.config.Global;
import com.telnedex.cup2018.utility.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.*;
import java.lang.reflect.Field;
import java.nio.file.*;
import java.util.concurrent.Callable;
import stubserver.StubServer;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsAndSettingsTest extends AppTestCase {
	private MainActivity open(int row) {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		RecyclerView m = a.findViewById(R.id.fragment_navigation_drawer);
		View r = m.getChildAt(row);
		// Action codes 0 and 1 are ACTION_DOWN and ACTION_UP, sent at the row's top-left corner.
		for (int e = 0; e < 2; e++) // down, up
			m.dispatchTouchEvent(MotionEvent.obtain(0, 0, e, r.getX(), r.getY(), 0));
		// Runs the drawer's fragment switch before the caller looks up the page's views.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}
	// pull: as the swipe's end does
	private void load(final SwipeRefreshLayout s, boolean pull) throws Exception {
		if (pull) {
			// The listener is private, so reflection calls onRefresh directly in place of a drag.
			Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
			f.setAccessible(true);
			((SwipeRefreshLayout.OnRefreshListener) f.get(s)).onRefresh();
		}
		// Done when the spinner stops, after success and failure alike.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !s.isRefreshing();
			}
		});
	}
	@Test
	public void news() throws Exception {
		MainActivity a = open(4);
		RecyclerView rv = a.findViewById(R.id.rcvNews);
		SwipeRefreshLayout s = a.findViewById(R.id.srlNews);
		View none = a.findViewById(R.id.txtNotDataNews);
		load(s, false);
		assertEquals("Galdera beat Eldravia to lead Group B | Tue, 16 Jun 2026 20:00:00 +0000", rows(rv).get(1));
		// Three items, so the no-data text stays hidden.
		assertEquals("3 false", rv.getChildCount() + " " + none.isShown());
		rv.getChildAt(1).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		// A tap starts an ACTION_VIEW intent for the item's link.
		assertEquals(Intent.ACTION_VIEW + " http://football-api.example/news/2.html", i.getAction() + " " + i.getData());
		// no rss.xml yet: the feed fails, items stay
		Path d = Files.createTempDirectory("news");
		Files.copy(Paths.get("stubs/data.json"), d.resolve("data.json"));
		// A second stub over the temp copy, so rss.xml can be added between loads.
		StubServer stub = StubServer.start(d + "/data.json");
		useServer(stub);
		load(s, true);
		assertEquals(3, rv.getChildCount());
		Files.write(d.resolve("rss.xml"), "<rss><channel/></rss>".getBytes());
		load(s, true);
		// An empty channel clears the list and shows the no-data text.
		assertEquals("0 true", rv.getChildCount() + " " + none.isShown());
		stub.stop();
		useServer(server);
		shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		load(s, true);
		assertEquals(a.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
	}
	@Test
	public void newsDetail() {
		// Reset, so the assert below shows that the activity itself sets the flag.
		Global.IS_APP_RUNNING = false;
		Bundle b = new Bundle();
		b.putString("url", "http://football-api.example/news/3.html");
		NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class, new Intent().putExtra("data", b)).setup().get();
		assertEquals(b.getString("url"), shadowOf((WebView) a.findViewById(R.id.wvNews)).getLastLoadedUrl());
		assertTrue(Global.IS_APP_RUNNING);
	}
	// opens match 1: its first load and each refresh show a dialog
	private int dialogs() throws Exception {
		Bundle b = new Bundle();
		b.putString("match_id", "1");
		// Clears the dialog history, so only this screen's dialogs are counted.
		ShadowDialog.reset();
		ActivityController<MatchDetailActivity> c = Robolectric.buildActivity(MatchDetailActivity.class, new Intent().putExtra("data", b)).setup();
		// A real sleep for the network, then the looper runs the answers.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		// closed, so that Glide cancels its flag loads (MatchDetailTest.back)
		c.close();
		return ShadowDialog.getShownDialogs().size();
	}
	@Test
	public void settings() throws Exception {
		SharedPreferencesUtility p = new SharedPreferencesUtility(RuntimeEnvironment.getApplication());
		p.setTimeAutoRefresh(7);
		MainActivity a = open(5);
		SwitchCompat sw = a.findViewById(R.id.swAutoRefresh);
		EditText ed = a.findViewById(R.id.edtTimeAutoRefresh);
		// The stored 7 shows in the field, and auto refresh starts off.
		assertEquals("false 7", sw.isChecked() + " " + ed.getText());
		sw.performClick();
		ed.setText("0");
		// Typing writes straight through to the preferences; at 0 minutes only the first load
		// shows a dialog.
		assertEquals("true 0 1", p.isAutoRefresh() + " " + p.getTimeAutoRefresh() + " " + dialogs());
		ed.setText("2");
		// At 2 minutes a refresh adds a second dialog.
		assertEquals("2 2", p.getTimeAutoRefresh() + " " + dialogs());
	}
}
