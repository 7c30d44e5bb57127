/*
 * Drives the Schedule screen of MainActivity under Robolectric against stub HTTP servers, checking
 * how many rows each filter menu item leaves and what the rows show. open() builds the activity,
 * taps the drawer's third row and waits for 15 rows. waitFor polls until the schedule list exists
 * and holds the given count. filter clicks the filter action and picks an item from the newest
 * popup menu, and pull fires the swipe-refresh listener directly. Every test must call open()
 * first, since the fields a and r are set only through it.
 */
package com.telnedex.cup2018;

import android.app.Dialog;
import android.content.Intent;
import android.net.*;
import android.os.*;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.ListView;
import com.telnedex.cup2018.activity.*;
import com.telnedex.cup2018.utility.SharedPreferencesUtility;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import com.sun.net.httpserver.*;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import stubserver.StubServer;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest extends AppTestCase {
	MainActivity a;
	/**
	 * Reassigned on every waitFor poll, so the asserts read the list that held the count at the
	 * last match.
	 */
	RecyclerView r;

	// opens Schedule as a tap on the drawer's third row does
	void open() throws Exception {
		a = Robolectric.buildActivity(MainActivity.class).setup().get();
		RecyclerView m = (RecyclerView) a.findViewById(R.id.fragment_navigation_drawer);
		View v = m.getChildAt(2);
		long t = SystemClock.uptimeMillis();
		// Action codes 0 and 1 are ACTION_DOWN and ACTION_UP at one timestamp, making a single tap
		// 9 px inside the row's corner.
		for (int e = 0; e < 2; e++)
			m.dispatchTouchEvent(MotionEvent.obtain(t, t, e, v.getX() + 9, v.getY() + 9, 0));
		waitFor(15);
	}

	void waitFor(final int n) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				r = (RecyclerView) a.findViewById(R.id.rcvSchedule);
				return r != null && r.getAdapter().getItemCount() == n;
			}
		});
	}

	void filter(int item) {
		a.findViewById(R.id.action_filter).performClick();
		// The shadow returns the popup shown last, so the click above must come first.
		ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
	}

	void pull() throws Exception {
		SwipeRefreshLayout s = (SwipeRefreshLayout) a.findViewById(R.id.srlSchedule);
		// The listener is a private field, so reflection reaches it; calling onRefresh skips any
		// touch gesture.
		java.lang.reflect.Field l = SwipeRefreshLayout.class.getDeclaredField("mListener");
		l.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) l.get(s)).onRefresh();
	}

	@Test
	public void filters() throws Exception {
		JSONObject d = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")), "UTF-8"));
		// The fifth match's time becomes now in epoch seconds, so exactly one match counts as
		// today.
		d.getJSONArray("matches").getJSONObject(4).put("time", "" + new Date().getTime() / 1000);
		File t = Files.createTempDirectory("today").toFile(), f = new File(t, "data.json");
		t.deleteOnExit();
		f.deleteOnExit();
		Files.write(f.toPath(), d.toString().getBytes("UTF-8"));
		// This server answers from the altered copy in a temporary folder.
		StubServer s = StubServer.start(f.getPath());
		useServer(s);
		try {
			open();
			filter(R.id.action_fixture);
			waitFor(7);
			filter(R.id.action_today);
			waitFor(1);
			assertTrue(texts(r.getChildAt(0)).endsWith("Aldoria | ? | ? | Dunholm"));
			filter(R.id.action_history);
			waitFor(6);
			filter(R.id.action_all);
			waitFor(15);
		} finally {
			s.stop();
			// Restores the shared server in finally, so a failure here cannot leave the next test
			// on the stopped one.
			useServer(server);
		}
	}

	@Test
	public void teamPicker() throws Exception {
		open();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the team list is saved, because the picker dialog reads it.
				return new SharedPreferencesUtility(a).getListTeam().size() == 8;
			}
		});
		filter(R.id.action_today);
		waitFor(0);
		View label = a.findViewById(R.id.txtNotDataSchedule);
		assertEquals(View.VISIBLE, label.getVisibility());
		// the answer for All comes late, after a team is picked: the team's matches stay
		final CountDownLatch asked = new CountDownLatch(1), go = new CountDownLatch(1), sent = new CountDownLatch(1);
		HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		slow.createContext("/", new HttpHandler() {
			public void handle(HttpExchange x) throws IOException {
				try {
					asked.countDown();
					go.await(5, TimeUnit.SECONDS);
					// Through the proxy, the request URI is the full URL, so the held request is
					// forwarded unchanged to the shared stub server.
					byte[] b = x.getRequestURI().toURL().openConnection(new Proxy(Proxy.Type.HTTP,
							new InetSocketAddress("127.0.0.1", server.getPort()))).getInputStream().readAllBytes();
					x.sendResponseHeaders(200, b.length);
					x.getResponseBody().write(b);
					x.close();
				} catch (InterruptedException e) {
					throw new IOException(e);
				} finally {
					// Counted down in finally, so the test's wait ends even when forwarding fails.
					sent.countDown();
				}
			}
		});
		slow.start();
		// From here, the app's HTTP requests go to the slow server.
		System.setProperty("http.proxyPort", "" + slow.getAddress().getPort());
		filter(R.id.action_all);
		// Switching back only after the All request has arrived keeps that request held while the
		// team request goes to the shared server.
		asked.await(5, TimeUnit.SECONDS);
		useServer(server);
		filter(R.id.action_teams);
		Dialog g = ShadowDialog.getLatestDialog();
		ListView l = (ListView) g.findViewById(R.id.rcvTeam);
		assertEquals(8, l.getAdapter().getCount());
		assertEquals("Fenwick Isles", texts(l.getAdapter().getView(5, null, l)));
		// Position 5 is the team checked just above.
		l.performItemClick(null, 5, 5);
		assertFalse(g.isShowing());
		waitFor(4);
		assertEquals(View.INVISIBLE, label.getVisibility());
		go.countDown();
		sent.await(5, TimeUnit.SECONDS);
		slow.stop(0);
		// Lets the late All answer reach the main looper; the count of 4 afterwards shows it did
		// not replace the team's rows.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(4, r.getAdapter().getItemCount());
		r.getChildAt(0).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(MatchDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("7", i.getBundleExtra("data").getString("match_id"));
		// offline: a filter only toasts; cancelling the picker keeps it, and the pull loads it
		ConnectivityManager m = (ConnectivityManager) a.getSystemService("connectivity");
		NetworkInfo n = m.getActiveNetworkInfo();
		ShadowConnectivityManager c = shadowOf(m);
		// A null active network reads as offline.
		c.setActiveNetworkInfo(null);
		filter(R.id.action_fixture);
		assertEquals(a.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
		filter(R.id.action_teams);
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(4, r.getAdapter().getItemCount());
		c.setActiveNetworkInfo(n);
		pull();
		// The pull reloads the Fixture filter chosen while offline, giving 7 rows.
		waitFor(7);
	}
}
