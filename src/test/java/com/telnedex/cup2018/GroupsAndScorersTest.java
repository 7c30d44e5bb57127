/*
 * Drives MainActivity through its navigation drawer to the groups screen and the top-scorer list,
 * then checks what the stub server's data makes them show. open taps a drawer row, until and page
 * wait for text to arrive, and the asserts read row texts through AppTestCase.texts.
 */
package com.telnedex.cup2018;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import com.telnedex.cup2018.activity.MainActivity;
import com.telnedex.cup2018.activity.MatchDetailActivity;
import com.telnedex.cup2018.adapters.PagerAdapter;
import com.telnedex.cup2018.object.Group;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import java.util.concurrent.Callable;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class GroupsAndScorersTest extends AppTestCase {
	MainActivity a;
	void open(int row) {
		a = Robolectric.buildActivity(MainActivity.class).setup().get();
		RecyclerView m = a.findViewById(R.id.fragment_navigation_drawer);
		View r = m.getChildAt(row);
		// A down and an up at the same point, 9 px inside the row's corner, which the drawer's
		// touch handling reads as a tap.
		for (int e : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
			m.dispatchTouchEvent(MotionEvent.obtain(0, 0, e, r.getX() + 9, r.getY() + 9, 0));
	}
	// the page's match list once it shows the team
	RecyclerView page(ViewPager p, int i, String team) throws Exception {
		final RecyclerView l = ((PagerAdapter) p.getAdapter()).getItem(i).getView().findViewById(R.id.rcvScheduleGroup);
		until(l, team);
		// Each page's group argument holds an id one above its tab index.
		assertEquals("" + (i + 1), ((Group) ((PagerAdapter) p.getAdapter()).getItem(i).getArguments().getSerializable("group")).getId());
		// Six matches on each group page.
		assertEquals(6, l.getChildCount());
		return l;
	}
	void until(final View v, final String s) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return texts(v).contains(s);
			}
		});
	}
	@Test
	public void groups() throws Exception {
		open(1);
		until(a.findViewById(R.id.container), "Group A | Group B");
		assertEquals("Groups", a.getSupportActionBar().getTitle());
		TabLayout tabs = a.findViewById(R.id.tab_layout_groups);
		ViewPager p = a.findViewById(R.id.pager_groups);
		// Page 0 shows a Group A match and none of Group B's teams.
		assertFalse(texts(page(p, 0, "Aldoria | 2 | 1 | Brenmark")).contains("Eldravia"));
		tabs.getTabAt(1).select();
		assertEquals(1, p.getCurrentItem());
		RecyclerView l = page(p, 1, "Eldravia | 1 | 1 | Fenwick Isles");
		assertFalse(texts(l).contains("Aldoria"));
		// The fourth row of Group B belongs to match 10, whose id reaches MatchDetailActivity
		// inside the "data" bundle.
		l.getChildAt(3).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(MatchDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("10", i.getBundleExtra("data").getString("match_id"));
	}
	@Test
	public void topScorers() throws Exception {
		open(3);
		until(a.findViewById(R.id.container), "Aren Volk");
		assertEquals("Top scorers", a.getSupportActionBar().getTitle());
		RecyclerView l = a.findViewById(R.id.rcvTopScorers);
		// Rows read player | team | goals, here in the order 4, 3, 2 goals.
		assertEquals("[Aren Volk | Aldoria | 4, Ruben Castel | Galdera | 3, Mikel Osterby | Brenmark | 2]", rows(l).subList(0, 3).toString());
		assertEquals(10, l.getChildCount());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.txtNotDataTopScorers).getVisibility());
		// With no active network, the refresh item shows a toast instead of loading.
		shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		shadowOf(a).clickMenuItem(R.id.action_refresh);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
	}
}
