package com.ralralia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ralralia.activity.CustomerLoginActivity;
import com.ralralia.activity.DialogActivity;
import com.ralralia.activity.DialogLoadingActivity;
import com.ralralia.activity.MainActivity;
import com.ralralia.util.AppUpdater;
import com.ralralia.util.DialogLauncher;
import com.ralralia.util.SessionPrefs;
import com.ralralia.util.http.AnsynHttpRequest;

import java.net.BindException;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shop.backend.BackendServer;

/**
 * Starts a fresh backend stand-in (seeded from seed.json) on the configured port before each test,
 * and waits for the app's HTTP threads the way the screens do.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

    /** The seed's shop account (stubs/server/seed.json, table "user"): it holds every permission. */
    protected static final String USER_NAME = "shopadmin";
    protected static final String PASSWORD = "123456";

    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        // The app keeps its session state in static fields, which outlive one test in the same
        // sandbox: each test starts as a freshly started app.
        AppUpdater.forceUpdate = false;
        AppUpdater.updateDialogShown = false;
        AnsynHttpRequest.HAVE_LOGIN_COUNT = 0;
        SessionPrefs.sessionActive = false;
        DialogLauncher.loading = false;
        DialogActivity.instances = null;
        DialogLoadingActivity.instances = null;
        // The port is fixed by systemConfiguration.properties: wait while another test run holds it.
        long end = System.currentTimeMillis() + 300000;
        while (true) {
            try {
                server = BackendServer.startFromConfiguration();
                return;
            } catch (BindException busy) {
                if (System.currentTimeMillis() > end) {
                    throw busy;
                }
                Thread.sleep(200);
            }
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Logs in with the seed account the way a user does: CustomerLoginActivity, both fields
     * filled, the agreement ticked, the button pressed; returns once the screen has saved the user
     * info and asked for MainActivity (start it with Robolectric.buildActivity(MainActivity.class)).
     */
    protected void logIn() {
        pressLogin(USER_NAME, PASSWORD, true);
        waitForStart(MainActivity.class);
    }

    /** Opens the login screen, fills it and presses the button; the answer comes later. */
    protected CustomerLoginActivity pressLogin(String userName, String passWord, boolean agree) {
        CustomerLoginActivity login = Robolectric.buildActivity(CustomerLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.clientId)).setText(userName);
        ((EditText) login.findViewById(R.id.clientPassword)).setText(passWord);
        ((CheckBox) login.findViewById(R.id.agreeProtocol)).setChecked(agree);
        login.findViewById(R.id.client_id_login_btn).performClick();
        return login;
    }

    /**
     * The next activity the app asked to start that is of type activity (earlier ones of other
     * types are passed over and dropped), or null.
     */
    protected static Intent nextStarted(Class<?> activity) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(activity.getName())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Makes activity the top of the app's task as a phone's ActivityManager reports it (the app
     * asks getRunningTasks before its back handling and before it opens the login screen).
     */
    protected static void onTop(Class<? extends Activity> activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), activity);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
    }

    /** Waits until the app asks to start an activity of type activity; returns that intent. */
    protected static Intent waitForStart(Class<?> activity) {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = nextStarted(activity)) != null);
        return started[0];
    }

    /** The view under root that shows exactly text, or null. */
    protected static View viewWithText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Idles the main looper until condition holds (the request threads answer meanwhile). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
