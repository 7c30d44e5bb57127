/*
 * Checks MainActivity's home screen and drawer against the stub server's data. start() builds a
 * fresh activity in UTC for each test; list waits for rows, opens taps the first row and checks
 * the started detail intent, shown checks which fragment holds the container and the toolbar
 * title, and idle and tap step the drawer, since nothing is drawn.
 */
package com.telnedex.cup2018;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.*;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.*;
import android.widget.ImageButton;
import com.telnedex.cup2018.activity.*;
import com.telnedex.cup2018.fragments.ScheduleFragment;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.Callable;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestCase {
	MainActivity a;

	@Before
	public void start() {
		// A fixed zone, so formatted kick-off times such as "Jun 20, 19:00" come out the same on
		// every machine.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		a = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	RecyclerView list(int id) throws Exception {
		final RecyclerView r = (RecyclerView) a.findViewById(id);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() { return r.getChildCount() > 0; }
		});
		return r;
	}

	// Robolectric does not draw: step the drawer's slide as frames would
	boolean idle() {
		DrawerLayout d = (DrawerLayout) a.findViewById(R.id.drawer_layout);
		// Three steps of 1 s of looper time, each followed by computeScroll to apply the slide's
		// next position.
		for (int i = 0; i < 3; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			d.computeScroll();
		}
		return d.isDrawerOpen(Gravity.START);
	}

	void opens(int row, String id) {
		((RecyclerView) a.findViewById(row)).getChildAt(0).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(MatchDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(id, i.getBundleExtra("data").getString("match_id"));
	}

	Fragment shown(String tag, String title) {
		Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.container);
		assertEquals(tag, f.getTag());
		assertEquals(title, a.getSupportActionBar().getTitle());
		return f;
	}

	@Test
	public void startShowsRecentMatches() throws Exception {
		RecyclerView r = list(R.id.rcvRecentMatches);
		// Eight recent matches in all, though rows(r) only covers laid-out rows.
		assertEquals(8, r.getAdapter().getItemCount());
		assertEquals(Arrays.asList("Jun 20, 19:00 | Fenwick Isles | 0 | 1 | Hollmere",
				"Jun 20, 16:00 | Brenmark | 1 | 0 | Dunholm"), rows(r).subList(0, 2));
		shown("frag_0", "Home");
		opens(R.id.rcvRecentMatches, "10");
	}

	@Test
	public void nextTabAndOffline() throws Exception {
		((TabLayout) a.findViewById(R.id.tab_layout_home)).getTabAt(1).select();
		assertEquals(1, ((ViewPager) a.findViewById(R.id.pager_home)).getCurrentItem());
		RecyclerView r = list(R.id.rcvNextMatches);
		assertEquals(7, r.getAdapter().getItemCount());
		// An unplayed match shows "?" for both scores.
		assertEquals("Jun 24, 16:00 | Aldoria | ? | ? | Dunholm", rows(r).get(0));
		opens(R.id.rcvNextMatches, "5");
		// No active network, so the refresh menu item toasts the no_internet string.
		shadowOf((ConnectivityManager) a.getSystemService("connectivity")).setActiveNetworkInfo(null);
		shadowOf(a).clickMenuItem(R.id.action_refresh);
		idle();
		assertEquals(a.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void drawer() {
		Toolbar t = (Toolbar) a.findViewById(R.id.toolbar);
		// The toolbar's ImageButton is the drawer toggle.
		for (int i = 0; i < t.getChildCount(); i++)
			if (t.getChildAt(i) instanceof ImageButton) t.getChildAt(i).performClick();
		assertTrue(idle());
		// Back closes the open drawer first.
		a.onBackPressed();
		assertFalse(idle());
		RecyclerView m = (RecyclerView) a.findViewById(R.id.fragment_navigation_drawer);
		assertEquals(Arrays.asList(a.getResources().getStringArray(R.array.menu)), rows(m));
		Fragment home = shown("frag_0", "Home");
		tap(m, 2);
		assertTrue(shown("frag_2", "Schedule") instanceof ScheduleFragment);
		// The selected drawer row takes the view2 colour as its background.
		assertEquals(a.getResources().getColor(R.color.view2), ((ColorDrawable) m.getChildAt(2).getBackground()).getColor());
		tap(m, 0);
		// Returning to Home reuses the fragment created at start, not a new one.
		assertSame(home, shown("frag_0", "Home"));
		// Back then leads to the Schedule fragment shown before Home.
		a.onBackPressed();
		idle();
		shown("frag_2", "Schedule");
	}

	void tap(RecyclerView m, int row) {
		View v = m.getChildAt(row);
		// Both events share one timestamp, a press of zero length.
		long t = SystemClock.uptimeMillis();
		for (int e : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
			m.dispatchTouchEvent(MotionEvent.obtain(t, t, e, v.getX() + 9, v.getY() + 9, 0));
		// Selecting a row leaves the drawer closed.
		assertFalse(idle());
	}
}
