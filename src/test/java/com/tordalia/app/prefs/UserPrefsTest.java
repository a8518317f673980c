/*
 * Checks that UserPrefs fills its fields from shared preferences when it is built, and fills them
 * again on every later change, so one object keeps showing the current stored values.
 */
package com.tordalia.app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserPrefsTest {

    @Test
    public void reloadsOnEveryChangeWithTheStoredCars() {
        SharedPreferences prefs = UserPrefs.getPrefs(RuntimeEnvironment.getApplication());
        // The version flag is stored under a key built from 1.3_ and the user name, here 1.3_u01.
        // The test uses commit so the values are written before the object reads them.
        prefs.edit().putString("username", "u01").putInt("1.3_u01", 3)
                .putString("operator_corp_id", "c9").commit();
        UserPrefs user = new UserPrefs(prefs);
        assertEquals("u01", user.username);
        assertEquals(3, user.versionFlag);
        assertEquals("c9", user.operatorCorpIdSnake);
        assertNull(user.cars);

        // After the switch to u02 there is no 1.3_u02 key, so the flag reads 1. The mycars array
        // of two empty objects gives a list of two, and the unset email reads as an empty string.
        prefs.edit().putString("mycars", "[{},{}]").putString("username", "u02").commit();
        assertEquals(2, user.cars.size());
        assertEquals("u02", user.username);
        assertEquals(1, user.versionFlag);
        assertEquals("", user.email);
    }
}
