/*
 * Drives RealRoadVedioListActivity under Robolectric with a device list file named by the
 * player.devlist system property. The first open shows a wait dialog, fetches the nodes and caches
 * them. A later open without the property lists roads from the cache, and its refresh and road
 * taps also work from the cache. A street tap starts StreetVideoActivity. Results arrive from
 * worker threads through the main looper, so every check goes through await.
 */
package com.tordalia.app.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import com.apai.xfinder4personal.cbm.R;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RealRoadVedioListActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void unset() {
        // The property is process-wide, so it is cleared after each test and the next test can't
        // read a stale file.
        System.clearProperty("player.devlist");
    }

    /** Lets the worker threads run and the main looper handle what they post, until done. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Makes up to 500 passes 10 ms apart, about five seconds in all. Each pass idles the main
        // looper so that posted results run, and the final assert fails the test on timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static RealRoadVedioListActivity open() {
        // The permission is granted before the build, and setup carries the activity through its
        // create-to-resume lifecycle.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return Robolectric.buildActivity(RealRoadVedioListActivity.class).setup().get();
    }

    /** The shown texts under v. */
    static String texts(View v) {
        // Collects each TextView's text followed by a space, depth first. A view that isn't
        // VISIBLE yields an empty string for its whole subtree.
        String s = v instanceof TextView ? ((TextView) v).getText() + " " : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            s += texts(((ViewGroup) v).getChildAt(i));
        return v.getVisibility() == View.VISIBLE ? s : "";
    }

    static String rows(ListView list) {
        String s = "";
        // Builds every row fresh with a null convertView, so the text comes from the adapter's
        // current data.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            s += texts(list.getAdapter().getView(i, null, list));
        return s;
    }

    static String message() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void firstOpenFetchesAndCachesThenOpensRefreshAndTapsUseTheCache() throws Exception {
        File devices = tmp.newFile();
        // Eight comma-separated lines, one per node: 1 and 2 under parent 0, 3 and 4 under 1, and
        // 5 to 8 under 3, where node 6 carries a 9 in its third field.
        Files.write(devices.toPath(), ("1,0,0,城区,,0,0,0,0,0\n2,0,0,郊区,,0,0,0,0,0\n3,1,0,长江路,,0,0,0,0,0\n"
                + "4,1,0,黄河路,,0,0,0,0,0\n5,3,1,长江路东口,D005,1,31230000,121470000,1,0\n"
                + "6,3,9,报警器,D006,1,0,0,0,0\n7,3,2,长江路中段,D007,1,0,0,0,1\n8,3,1,长江路西口,D008,0,0,0,0,0\n").getBytes("UTF-8"));
        System.setProperty("player.devlist", devices.getPath());
        RealRoadVedioListActivity first = open();
        assertEquals("第一次加载数据,请耐心等待..", message());
        // The list holds two rows for the roads under node 1, and 城区 shows once in the rendered
        // text.
        await(() -> first.stickyListView.getCount() == 2);
        assertEquals(7, first.nodes.size()); // the type 9 node is skipped
        assertEquals("城区 长江路 黄河路 ", rows(first.stickyListView));

        System.clearProperty("player.devlist"); // a login would fail now
        // The first open's dialog is kept, so the check below can show that the second open raised
        // no new one.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        RealRoadVedioListActivity a = open();
        ListView list = a.stickyListView;
        await(() -> list.getCount() == 2);
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
        // The second open lists its roads without filling its own nodes.
        assertTrue(a.nodes.isEmpty());

        // A one-element array lets the anonymous observer increment the count.
        int[] loads = {0};
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            public void onChanged() {
                loads[0]++;
            }
        });
        View refresh = ((ViewGroup) a.findViewById(R.id.bar_right)).getChildAt(0);
        // Two taps in a row give one change notification each, and the rows stay the same with no
        // device list set.
        refresh.performClick();
        refresh.performClick();
        await(() -> loads[0] == 2);
        assertEquals("城区 长江路 黄河路 ", rows(list));
        // The sections are both root names, including 郊区, which has no roads.
        assertEquals(Arrays.asList("城区", "郊区"), Arrays.asList(((SectionIndexer) list.getAdapter()).getSections()));

        ListView streets = a.findViewById(R.id.streetList);
        // Tapping 长江路 fills the street list with three devices in file order, and node 6 is
        // absent. Tapping 黄河路 empties the list, since no node has parent 4.
        list.performItemClick(null, 0, 0);
        assertEquals("长江路东口 长江路中段 长江路西口 ", rows(streets));
        list.performItemClick(null, 1, 1);
        assertEquals("", rows(streets));
        list.performItemClick(null, 0, 0);
        // Row 1 is 长江路中段 (D007). The intent it starts builds StreetVideoActivity, whose visible
        // text shows that name and device number.
        streets.performItemClick(null, 1, 1);
        Intent intent = shadowOf(a).getNextStartedActivity();
        StreetVideoActivity video = Robolectric.buildActivity(StreetVideoActivity.class, intent).setup().get();
        assertEquals("返回 长江路中段 设备编号: D007 ", texts(video.findViewById(android.R.id.content)));
    }

    @Test
    public void withoutDeviceListTheLoginFailsAndSaysSo() throws Exception {
        RealRoadVedioListActivity a = open();
        // With no property set the login fails, the latest dialog starts with the failure text,
        // and the list stays empty.
        await(() -> message().startsWith("登录视频服务器失败"));
        assertEquals(0, a.stickyListView.getCount());
    }
}
