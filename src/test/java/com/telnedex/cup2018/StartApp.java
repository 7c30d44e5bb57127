package com.telnedex.cup2018;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.telnedex.cup2018.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The start: does the host's part (the stub server, the proxy setting, the launcher's intent),
 * then prints what the home screen shows. Run by `mvn -B -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        final RecyclerView recent = (RecyclerView) activity.findViewById(R.id.rcvRecentMatches);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return recent.getChildCount() > 0;
            }
        });
        System.out.println(activity.getSupportActionBar().getTitle());
        for (String row : rows(recent)) {
            System.out.println("  " + row);
        }
    }
}
