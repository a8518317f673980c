/*
 * Runs RegisterActivity against a local AccountServer whose address is written into the default
 * shared preferences under accountServiceUrl. Submitting a registration moves the pager from
 * screen 0 to screen 1 and prefills the VIN that the server holds for the phone. The vehicle
 * screen leads on to screen 2, where submitting the binding stores the VIN and plate and finishes
 * the activity. Answers are posted to the main looper, so click first runs queued work and await
 * then waits for the answer and runs it.
 */
package com.tordalia.app.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.apai.xfinder4personal.cbm.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.stub.AccountServer;
import com.tordalia.app.ui.widget.CustomViewPager;
import com.tordalia.app.ui.widget.InputRowView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server, so accounts registered in one test are not seen in the
        // next. The preference written next points the activity at this server.
        server = AccountServer.start(0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("accountServiceUrl", server.url()).commit();
        // static, so it outlives the screens of earlier tests
        RegisterActivity.loginName = "";
    }

    @After
    public void tearDown() {
        // The server is stopped after each test, so the next setUp starts its own server with no
        // leftover accounts.
        server.stop();
    }

    /** Waits until the sender's answer is queued on the main looper, then runs it. */
    private static void await() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Polls while nothing is queued, up to 500 times 10 ms. If nothing arrives in time, idle
        // runs nothing and the later asserts fail.
        for (int i = 0; i < 500 && looper.isIdle(); i++) {
            Thread.sleep(10);
        }
        looper.idle();
    }

    private static void type(RegisterActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Runs what is queued first, so that afterwards only the sender's answer is awaited. */
    private static void click(RegisterActivity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    private static RegisterActivity register(String phone, String password, String confirm) {
        // Each call builds a new activity, so a second registration in one test starts on a fresh
        // screen 0.
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(activity, R.id.register_phone, phone);
        type(activity, R.id.register_password, password);
        type(activity, R.id.register_confirm_password, confirm);
        click(activity, R.id.register_submit);
        return activity;
    }

    private static String message() {
        // Reads the message of the most recent dialog. A dialog from an earlier step stays the
        // latest until another one is shown.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static CustomViewPager pager(RegisterActivity activity) {
        return (CustomViewPager) activity.findViewById(R.id.pager);
    }

    @Test
    public void registersPrefillsTheVinAndBindsTheVehicle() throws Exception {
        // The server already holds a VIN for this phone, and registration must bring that VIN back
        // into the form.
        server.putVin("13800000001", "LSVAB4182E2000001");
        RegisterActivity activity = register("13800000001", "secret", "secret");
        await();
        assertEquals("LSVAB4182E2000001", activity.getVin());
        // The pager moves to screen 1 only after the answer has run.
        assertEquals(1, pager(activity).getCurrentScreen());

        type(activity, R.id.vehicle_plate, "京A12345");
        click(activity, R.id.vehicle_next);
        assertEquals(2, pager(activity).getCurrentScreen());
        InputRowView vinRow = (InputRowView) activity.findViewById(R.id.vehicle_view);
        // The VIN row on screen 2 shows the VIN that was prefilled at registration.
        assertEquals("LSVAB4182E2000001", vinRow.getEditText());

        click(activity, R.id.binding_submit);
        await();
        // The account stores the VIN first and the plate second.
        assertArrayEquals(new String[] {"LSVAB4182E2000001", "京A12345"}, server.account("13800000001"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusesMismatchedPasswordsAndEmptyPhoneWithoutSending() {
        // Both cases are refused locally with no request sent, so no await is needed, and the
        // server ends up with no account for this phone.
        register("13800000002", "secret", "secreT");
        assertEquals("两次输入的密码不一致", message());
        register("", "secret", "secret");
        assertEquals("请输入手机号和密码", message());
        assertNull(server.account("13800000002"));
    }

    @Test
    public void showsTheServiceRefusalForAPhoneRegisteredBefore() throws Exception {
        // The first registration succeeds. The second one, with the same phone, shows the server's
        // refusal and leaves the pager on screen 0.
        register("13800000003", "secret", "secret");
        await();
        RegisterActivity again = register("13800000003", "secret", "secret");
        await();
        assertEquals("该手机号已注册", message());
        assertEquals(0, pager(again).getCurrentScreen());
    }

    @Test
    public void opensOnTheBindingPageAndBindsForTheLoginName() throws Exception {
        register("13800000004", "secret", "secret");
        await();
        MyApplication.getCacheManager().phone = null; // only the login name can name the account now
        // The pagerItem extra opens the activity straight on screen 2, and the login extra names
        // the account to bind.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .putExtra("pagerItem", 2).putExtra("login", "13800000004");
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        assertEquals(2, pager(activity).getCurrentScreen());

        click(activity, R.id.binding_submit);
        // An empty VIN is refused locally without a request, so the message is read with no await.
        assertEquals("请输入车架号", message());
        ((InputRowView) activity.findViewById(R.id.vehicle_view)).setEditText("LSVAB4182E2000004");
        click(activity, R.id.binding_submit);
        await();
        // Only the VIN, at index 0 of the stored pair, is checked here.
        assertEquals("LSVAB4182E2000004", server.account("13800000004")[0]);
        assertTrue(activity.isFinishing());
    }
}
