/*
 * Resolves the activity class by name, fills an Intent from extra.* system properties, runs the
 * activity's lifecycle in Robolectric and pumps the main looper for about two seconds so posted
 * work lands. It then draws the decor view into a 480x800 PNG and walks it for text. A showing
 * dialog has its own window and is walked separately.
 */
package com.tordalia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * Starts one screen the way the launcher would:
 * mvn test -Dtest=Launch -Dactivity=RealRoadVedioListActivity [-Dshot=out.png] [-Dextra.name=value]
 * It grants the manifest's permissions, creates the activity, lets its threads finish, writes a
 * screenshot and prints the texts on screen. Not run by a plain mvn test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        String name = System.getProperty("activity", "RealRoadVedioListActivity");
        // A bare name gets the activity package prefixed, so RealRoadVedioListActivity becomes
        // com.tordalia.app.ui.activity.RealRoadVedioListActivity; a dotted name is taken as a full
        // class name.
        if (!name.contains(".")) {
            name = "com.tordalia.app.ui.activity." + name;
        }
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Grants every permission the manifest requests, so permission checks in the screen see
        // them as held.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent intent = new Intent();
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("extra.")) {
                String value = System.getProperty(key);
                // Whole numbers become int extras and the rest become string extras: extra.id=42
                // gives int 42 under id, while 4.2 stays a string. Digits beyond int range match
                // the pattern but make parseInt throw.
                if (value.matches("-?\\d+")) {
                    intent.putExtra(key.substring(6), Integer.parseInt(value));
                } else {
                    intent.putExtra(key.substring(6), value);
                }
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Twenty rounds of a 100 ms sleep and a looper idle give background threads about two
        // seconds to post results; later work is missed.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View decor = activity.getWindow().getDecorView();
        // Fixes the size to match the bitmap before drawing.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        String shot = System.getProperty("shot", "target/" + cls.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + " (screenshot: " + shot + ")");
        printTexts(decor);
        // Only the most recent dialog is checked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            printTexts(dialog.getWindow().getDecorView());
        }
    }

    /**
     * Walks depth-first in child order. A view that isn't VISIBLE hides its whole subtree, and any
     * non-empty TextView subclass, such as a Button, is printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
