/*
 * Static helpers: a label for a state code, the pinyin initial of a string, a day-hour-minute
 * duration label, attaching the touch listener that closes an OFActionBar popup, and JPEG encoding
 * to a byte array.
 */
package com.tordalia.app.util;

import android.graphics.Bitmap;
import android.view.View;

import com.tordalia.app.ui.widget.OFActionBar;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.sourceforge.pinyin4j.PinyinHelper;

public class CommonUtil {

    /**
     * 0, 1 and 2 map to three fixed labels; any other value gives "".
     */
    public static String statusText(int state) {
        if (state == 0)
            return "离线";
        else
            return state == 1 ? "静止" : (state == 2) ? "运动" : "";
    }

    /**
     * For a Chinese first character, returns the first letter of its first pinyin reading. For a
     * character with no reading, it returns the character itself. For null or "", the exception is
     * caught and "#" is returned.
     */
    public static String pinyinInitial(String str) {
        String[] pys = null;
        String pinyinStr = "#";
        try {
            pys = PinyinHelper.toHanyuPinyinStringArray(str.charAt(0));
            if (pys == null) {
                pinyinStr = "" + str.charAt(0);
            } else {
                pinyinStr = "" + pys[0].charAt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pinyinStr;
    }

    /**
     * Both times are cut to whole minutes before subtracting. A start of 10:00:59 and an end of
     * 10:02:00 give 120 seconds, shown as 2 with the minute suffix. Units of zero are left out, so
     * a gap under a minute, or a negative one, gives "". A parse failure gives null.
     */
    public static String durationText(String endTime, String startTime) {
        SimpleDateFormat tm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date endDate = tm.parse(endTime);
            Date startDate = tm.parse(startTime);
            long endSeconds = endDate.getTime() / 1000;
            long startSeconds = startDate.getTime() / 1000;
            endSeconds = endSeconds - endSeconds % 60;
            startSeconds = startSeconds - startSeconds % 60;
            long temp = (endSeconds - startSeconds);
            long day = temp / (24 * 3600);
            long hour = (temp % (24 * 3600)) / 3600;
            long minute = (temp % 3600) / 60;
            StringBuffer tv = new StringBuffer("");
            if (day > 0)
                tv.append(day + "天");
            if (hour > 0)
                tv.append(hour + "小时");
            if (minute > 0)
                tv.append(minute + "分钟");
            return tv.toString();
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * setOnTouchListener replaces any touch listener the view already had.
     */
    public static void bindHideOnTouch(View view, OFActionBar actionBar) {
        view.setOnTouchListener(new ActionBarTouchListener(actionBar));
    }
    
    /**
     * Encodes at quality 100 and holds the whole JPEG in memory before returning it.
     */
    public static byte[] toJpegBytes(Bitmap picture) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }
}
