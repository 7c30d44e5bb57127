/*
 * Opens MatchDetailActivity for match ids from the stub data and checks its header, flags, tabs,
 * timeline, lineup, refresh and auto-refresh. Every screen opened goes into opened, so back() can
 * close it after the test. moveOn starts a second stub with edited data and points traffic at it;
 * back() restores the class stub and stops the second one.
 */
package com.telnedex.cup2018;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.telnedex.cup2018.activity.MatchDetailActivity;
import com.telnedex.cup2018.utility.SharedPreferencesUtility;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.*;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import stubserver.StubServer;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MatchDetailTest extends AppTestCase {
	/**
	 * Controller of the screen opened last; autoRefreshOnResume pauses and resumes it.
	 */
	ActivityController<MatchDetailActivity> c;
	List<ActivityController<MatchDetailActivity>> opened = new ArrayList<>();
	MatchDetailActivity a;
	StubServer moved;
	/**
	 * The id travels as "match_id" inside a bundle under "data"; a null id is stored as a null
	 * value.
	 */
	void open(String id) {
		Bundle b = new Bundle();
		b.putString("match_id", id);
		c = Robolectric.buildActivity(MatchDetailActivity.class, new Intent().putExtra("data", b)).setup();
		a = c.get();
		opened.add(c);
	}
	String t(int id) {
		return texts(a.findViewById(id));
	}
	void until(final int id, final String s) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return t(id).contains(s);
			}
		});
	}
	String header(String id) throws Exception {
		open(id);
		// The stadium text gaining a space marks the header as filled in.
		until(R.id.txtStadiumMatchDetail, " ");
		// Joins day, status, the row holding both scores and the stadium with "|"; the score row
		// reads team | score | score | team.
		return t(R.id.txtDayMatchDetail) + "|" + t(R.id.txtStatusMatchDetail) + "|" + texts((View) a.findViewById(R.id.txtScoreTeam1MatchDetail).getParent()) + "|" + t(R.id.txtStadiumMatchDetail);
	}
	/**
	 * Waits until the flag view has a drawable and returns the drawable resource id it shows.
	 */
	int flag(int id) throws Exception {
		final ImageView f = a.findViewById(id);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return f.getDrawable() != null;
			}
		});
		if (f.getDrawable() instanceof GlideDrawable) {
			// Glide decoded it itself: the resource id is the model of the view's request
			Field model = f.getTag().getClass().getDeclaredField("model");
			model.setAccessible(true);
			return (Integer) model.get(f.getTag());
		}
		// Otherwise the drawable was set straight from a resource, which the shadow records.
		return shadowOf(f.getDrawable()).getCreatedFromResId();
	}
	// a second stub whose match 4 has moved on: by default another minute and player name
	void moveOn(String... change) throws Exception {
		// Defaults are pairs: "67" becomes "80", and Finn Raske becomes Finn Roske.
		if (change.length == 0) change = new String[] {"\"67\"", "\"80\"", "Finn Raske", "Finn Roske"};
		String d = new String(Files.readAllBytes(Paths.get("stubs/data.json")));
		// A plain text replace over the whole file, each even-indexed string swapped for the one
		// after it.
		for (int i = 0; i < change.length; i += 2) d = d.replace(change[i], change[i + 1]);
		File f = new File(Files.createTempDirectory("md").toFile(), "data.json");
		Files.write(f.toPath(), d.getBytes());
		useServer(moved = StubServer.start(f.getPath()));
	}
	@After
	public void back() {
		// closing the screens lets Glide cancel their flag loads, as the app does; a load left
		// running outlives the test's main looper and blocks the same load in a later test
		for (ActivityController<MatchDetailActivity> o : opened) o.close();
		// Restores the class stub after any moveOn.
		useServer(server);
		if (moved != null) moved.stop();
	}
	void idle() throws Exception {
		// A real sleep first, so background loads can finish, then a second of looper time to
		// deliver them.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
	@Test
	public void headerByStatus() throws Exception {
		// UTC fixes formatted dates such as "Jun 11, 2026".
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		assertEquals("Jun 11, 2026|Finished|Aldoria | 2 | 1 | Brenmark|North Bay Arena", header("1"));
		// the stub fails both flag links
		assertEquals(R.drawable.flag_noname, flag(R.id.imgFlagTeam1MatchDetail));
		assertEquals(R.drawable.flag_noname, flag(R.id.imgFlagTeam2MatchDetail));
		// Match 4 is live: its day line carries the minute, and the status line is empty.
		assertEquals("Live, 67'||Brenmark | 1 | 0 | Dunholm|Old Mill Stadium", header("4"));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.txtStatusMatchDetail).getVisibility());
		assertEquals("Live, Half time||Fenwick Isles | 0 | 1 | Hollmere|Kellan Park", header("10"));
		// Fenwick Isles has no flag link
		assertEquals(R.drawable.flag_noname, flag(R.id.imgFlagTeam1MatchDetail));
		// An upcoming match shows its date and time, with "?" for both scores.
		assertEquals("Jun 24, 2027 16:00||Aldoria | ? | ? | Dunholm|North Bay Arena", header("5"));
		// a live match with no minute yet
		moveOn("\"67\"", "null");
		assertEquals("Live||Brenmark | 1 | 0 | Dunholm|Old Mill Stadium", header("4"));
	}
	@Test
	public void tabsAndLineup() throws Exception {
		open("4");
		until(R.id.tab_layout_match_detail, "Timeline | Lineup | Comment");
		TabLayout tabs = a.findViewById(R.id.tab_layout_match_detail);
		ViewPager p = a.findViewById(R.id.pager_match_detail);
		tabs.getTabAt(1).select();
		assertEquals(1, p.getCurrentItem());
		until(R.id.rcvLineup, "Kalle");
		assertEquals("Brenmark|Dunholm", t(R.id.txtTeam1Lineup) + "|" + t(R.id.txtTeam2Lineup));
		// Lineup rows read number | name for both teams.
		assertEquals("11 | Mikel Osterby | 9 | Kalle Brunn | 4 | Oskar Lind | 6 | Otto Weil | 1 | Teo Varga | 1 | Finn Raske", t(R.id.rcvLineup));
		p.setCurrentItem(2);
		assertEquals(2, tabs.getSelectedTabPosition());
		// The comment page shows its no-data view.
		assertTrue(a.findViewById(R.id.txtNotDataComment).isShown());
	}
	@Test
	public void timeline() throws Exception {
		open("1");
		until(R.id.rcvTimeline, "Mikel");
		// Events read minute | type | player, in order.
		assertEquals("12 | goal | Aren Volk | 35 | yellow_card | Oskar Lind | 58 | goal | Aren Volk | 77 | goal | Mikel Osterby", t(R.id.rcvTimeline));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.txtNotDataTimeline).getVisibility());
	}
	@Test
	public void refreshReloadsAll() throws Exception {
		open("4");
		until(R.id.rcvTimeline, "Finn Raske");
		until(R.id.rcvLineup, "Finn Raske");
		moveOn();
		// One refresh reloads the header, timeline and lineup from the moved stub.
		a.findViewById(R.id.btnRefreshMatchDetail).performClick();
		until(R.id.txtDayMatchDetail, "80'");
		until(R.id.rcvTimeline, "Finn Roske");
		until(R.id.rcvLineup, "Finn Roske");
	}
	@Test
	public void autoRefreshOnResume() throws Exception {
		SharedPreferencesUtility s = new SharedPreferencesUtility(RuntimeEnvironment.getApplication());
		s.setAutoRefresh(true);
		// At 0 minutes a resume does not reload, so the minute stays 67' after moveOn.
		s.setTimeAutoRefresh(0);
		open("4");
		until(R.id.txtDayMatchDetail, "67'");
		moveOn();
		c.pause().resume();
		idle();
		assertEquals("Live, 67'", t(R.id.txtDayMatchDetail));
		// At 1 minute the next resume does reload and shows 80'.
		s.setTimeAutoRefresh(1);
		c.pause().resume();
		until(R.id.txtDayMatchDetail, "80'");
		c.pause();
	}
	@Test
	public void noIdBackOffline() throws Exception {
		// With no match id nothing loads, and no tabs appear.
		open(null);
		idle();
		assertEquals(0, ((TabLayout) a.findViewById(R.id.tab_layout_match_detail)).getTabCount());
		a.findViewById(R.id.btnBackMatchDetail).performClick();
		assertTrue(a.isFinishing());
		// Back finishes the screen with the slide-out-right exit animation.
		assertEquals(R.anim.slide_out_right, shadowOf(a).getPendingTransitionExitAnimationResourceId());
		// Offline before opening, so the first load toasts instead.
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		open("1");
		assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
	}
}
