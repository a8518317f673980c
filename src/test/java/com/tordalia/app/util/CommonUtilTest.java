/*
 * Checks the CommonUtil text and image helpers, and bindHideOnTouch, which lets a touch on a
 * content view close the action bar's popup.
 */
package com.tordalia.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tordalia.app.ui.widget.OFActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

    @Test
    public void textHelpers() {
        // Status 1 has a text, and status 3 gives an empty string.
        assertEquals("静止", CommonUtil.statusText(1));
        assertEquals("", CommonUtil.statusText(3));
        // The initial is the lower-case pinyin letter for Chinese text and the first character as
        // is for Latin text, and an empty string gives #.
        assertEquals("z", CommonUtil.pinyinInitial("张三"));
        assertEquals("B", CommonUtil.pinyinInitial("BMW"));
        assertEquals("#", CommonUtil.pinyinInitial(""));
        // The end time comes first. From 00:00:30 on day 1 to 01:01:59 on day 2 is 1 day, 1 hour,
        // 1 minute and 29 seconds, and the seconds are dropped. Forty seconds, under a minute,
        // gives an empty string, and an unparsable time gives null.
        assertEquals("1天1小时1分钟", CommonUtil.durationText("2024-01-02 01:01:59", "2024-01-01 00:00:30"));
        assertEquals("", CommonUtil.durationText("2024-01-01 00:00:50", "2024-01-01 00:00:10"));
        assertNull(CommonUtil.durationText("now", "2024-01-01 00:00:10"));
        byte[] jpeg = CommonUtil.toJpegBytes(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // Every JPEG starts with the bytes FF D8.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
    }

    @Test
    public void touchHidesTheShownPopupAndEatsThatGesture() {
        OFActionBar bar = new OFActionBar(RuntimeEnvironment.getApplication());
        View content = new View(RuntimeEnvironment.getApplication());
        CommonUtil.bindHideOnTouch(content, bar);
        bar.getPopupView().setVisibility(View.VISIBLE);
        // The down that hides the shown popup is consumed, and so is the up that ends the same
        // gesture. The next down, with the popup already gone, is not consumed.
        assertTrue(touch(content, MotionEvent.ACTION_DOWN));
        assertEquals(View.GONE, bar.getPopupView().getVisibility());
        assertTrue(touch(content, MotionEvent.ACTION_UP));
        assertFalse(touch(content, MotionEvent.ACTION_DOWN));
    }

    private static boolean touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Builds one event at (1, 1) with no meta state, with the down time and event time set
        // equal.
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }
}
