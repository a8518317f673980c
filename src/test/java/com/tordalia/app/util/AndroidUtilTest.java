/*
 * Checks the AndroidUtil helpers under Robolectric: emoji tokens turned into image spans, line
 * wrapping by measured width, the plate and email string helpers, the dial intent and the
 * screenshot file, and the JPEG path. That path covers saving, reading the EXIF rotation,
 * rotateAndSave and sampled decoding, and runs in native graphics mode so real pixels are encoded
 * and decoded.
 */
package com.tordalia.app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilTest {

    @Test
    public void emojiTokensBecomeImageSpans() {
        // In hi[smile]x the token starts at index 2 and the span ends at 9, just before x, so it
        // covers the seven characters of [smile].
        SpannableString text = AndroidUtil.buildEmojiText(RuntimeEnvironment.getApplication(), "hi[smile]x");
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(2, text.getSpanStart(spans[0]));
        assertEquals(9, text.getSpanEnd(spans[0]));
        // unknown names and a lone "[" still count towards the next token's place
        text = AndroidUtil.buildEmojiText(RuntimeEnvironment.getApplication(), "a[[foo]b[cry]");
        spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        // In a[[foo]b[cry] index 8 is the [ of [cry]. [foo] gets no span, and the lone [ at index
        // 1 gets none either.
        assertEquals(8, text.getSpanStart(spans[0]));
        // A null context gives an empty result for any input.
        assertEquals("", AndroidUtil.buildEmojiText(null, "x").toString());
    }

    @Test
    public void splitTextWrapsAtWidthAndNewline() {
        Paint paint = new Paint();
        // The width fits exactly two a's, so aaa wraps into aa and a. A newline forces a break
        // even at ten times that width.
        int width = (int) (paint.measureText("a") * 2);
        assertArrayEquals(new Object[] { "aa", "a" }, AndroidUtil.splitText(paint, "aaa", width).toArray());
        assertArrayEquals(new Object[] { "a", "a" }, AndroidUtil.splitText(paint, "a\na", width * 10).toArray());
    }

    @Test
    public void plateHelpers() {
        // 123 gains an L, while T12 and the -- placeholder stay unchanged. removeL drops every L,
        // and the placeholder counts as blank.
        assertEquals("123L", AndroidUtil.appendL("123"));
        assertEquals("T12", AndroidUtil.appendL("T12"));
        assertEquals(" -- ", AndroidUtil.appendL(" -- "));
        assertEquals("123", AndroidUtil.removeL("12L3L"));
        assertTrue(AndroidUtil.isBlank(" -- "));
        assertEquals("bob", AndroidUtil.stripEmailDomain("bob@x.cn"));
    }

    @Test
    public void dialAndScreenshot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The dial goes out as ACTION_DIAL with a tel: URI and shows up as the next activity
        // started on the shadow application.
        AndroidUtil.dialNumber(activity, "10086");
        Intent dial = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        // The screenshot is written into getCacheDirectory and is not empty.
        File shot = AndroidUtil.saveScreenshot(activity);
        assertEquals(AndroidUtil.getCacheDirectory(activity), shot.getParentFile());
        assertTrue(shot.length() > 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rotateAndSaveTurnsAnExifRotatedJpegUpright() throws Exception {
        String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "turned.jpg").getPath();
        // A 120×60 bitmap is saved and then tagged ROTATE_90 in EXIF, which readExifRotation
        // reports as 90.
        AndroidUtil.saveBitmap(Bitmap.createBitmap(120, 60, Bitmap.Config.ARGB_8888), path);
        ExifInterface exif = new ExifInterface(path);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        assertEquals(90, AndroidUtil.readExifRotation(path));

        assertTrue(AndroidUtil.rotateAndSave(path));
        Bitmap upright = BitmapFactory.decodeFile(path);
        // Rotating swaps width and height to 60×120 and resets the stored orientation to 0.
        assertArrayEquals(new int[] { 60, 120 }, new int[] { upright.getWidth(), upright.getHeight() });
        assertEquals(0, AndroidUtil.readExifRotation(path));
        // A missing file gives false rather than an exception.
        assertFalse(AndroidUtil.rotateAndSave(path + ".missing"));
        // a path that can't be opened for writing (here a folder) throws, so rotateAndSave says false
        assertThrows(IOException.class, () -> AndroidUtil.saveBitmap(upright, new File(path).getParent()));
        // a full disk can't take the JPEG, so that throws too
        assertThrows(IOException.class, () -> AndroidUtil.saveBitmap(upright, "/dev/full"));

        // a square picture is sampled down like any other
        AndroidUtil.saveBitmap(Bitmap.createBitmap(2048, 2048, Bitmap.Config.ARGB_8888), path);
        // A 2048-pixel-wide picture decodes at 1024, half its width.
        assertEquals(1024, AndroidUtil.decodeSampled(path).getWidth());
    }
}
