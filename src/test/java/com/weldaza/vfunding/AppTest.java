package com.weldaza.vfunding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.security.net.config.ApplicationConfig;
import android.security.net.config.ConfigNetworkSecurityPolicy;
import android.security.net.config.ManifestConfigSource;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weldaza.vfunding.activity.MainActivity2;
import com.weldaza.vfunding.common.VFundingUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the backend stand-in, starting the app's screens, typing, clicking,
 * and running the main looper until the backend has answered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The demo user of stubs/backend/data.json. */
    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "123456";
    protected static final String PAY_PASSWORD = "654321";

    protected SharedPreferences sp;

    @Before
    public void startBackend() {
        // reset runs on every test after start, so each test begins from the same backend data.
        Backend.start();
        Backend.reset();
        // This is the preferences file the tests read the app's login state from.
        sp = RuntimeEnvironment.getApplication().getSharedPreferences("VFUNDING", Context.MODE_PRIVATE);
        // The network security policy that a device gives the app's process from its manifest
        // (target SDK 34, no usesCleartextTraffic: no cleartext HTTP), which AQuery's requests obey.
        libcore.net.NetworkSecurityPolicy.setInstance(new ConfigNetworkSecurityPolicy(
                new ApplicationConfig(new ManifestConfigSource(RuntimeEnvironment.getApplication()))));
    }

    protected <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, and makes it visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the screen that {@code from} asks for next, once asked (the ask may wait for the
     *  backend), and checks that it is {@code screen}. */
    protected <T extends Activity> T next(Activity from, Class<T> screen) {
        until("a screen started from " + from.getClass().getSimpleName(),
                () -> shadowOf(from).peekNextStartedActivity() != null);
        // This consumes the intent, so a later next() or started() sees only what was started
        // after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!screen.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + screen.getName());
        }
        return start(screen, intent);
    }

    protected void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view to click", v);
        v.performClick();
        // Work that the click posts to the main looper runs before the caller checks anything.
        idle();
    }

    protected String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected void idle() {
        // Runs only what is queued now. It does not wait for answers still in flight.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for a second, so that answers still on their way arrive. */
    protected void settle() throws InterruptedException {
        // 40 × 25 ms, about one second of looper runs.
        for (int i = 0; i < 40; i++) {
            idle();
            Thread.sleep(25);
        }
    }

    /** Runs the main looper, where the backend's answers arrive, until the condition holds. */
    protected void until(String what, Callable<Boolean> condition) {
        try {
            // At most 400 × 25 ms, about ten seconds. An exception from the condition fails at
            // once with what as the message.
            for (int i = 0; i < 400; i++) {
                idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(25);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** The page at url as a web view gets it from the backend: a GET, or a POST of the form
     *  (x-www-form-urlencoded) when one is given; fails on any answer but 200. */
    protected static String page(String url, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            // Writing a body turns the request into a POST.
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(url, 200, c.getResponseCode());
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter reads the whole body as one token. An empty body makes next()
            // throw.
            return in.useDelimiter("\\A").next();
        }
    }

    /** A code that is not the one last sent to phone. */
    protected static String wrongCode(String phone) {
        // One of two fixed codes, chosen so that it never equals the last one sent.
        return "000000".equals(Backend.lastCode(phone)) ? "111111" : "000000";
    }

    /** Logs the demo user in through the account tab, as a user does. */
    protected MainActivity2 login() {
        return login(PHONE, PASSWORD);
    }

    protected MainActivity2 login(String phone, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class);
        // The login form is on the account tab, so the activity opens straight on it.
        intent.putExtra("TabPageIndex", MainActivity2.TAB_ACCOUNT);
        MainActivity2 main = start(MainActivity2.class, intent);
        type(main, R.id.etUsername, phone);
        type(main, R.id.etPassword, password);
        click(main, R.id.btnLogin);
        // Login counts as done once the preferences say so, not when the screen changes.
        until("login", () -> VFundingUtil.isLogined(sp));
        return main;
    }
}
