package com.ralralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralralia.activity.BasicInfoActivity;
import com.ralralia.activity.CardOpenActivity;
import com.ralralia.activity.CardTypeListActivity;
import com.ralralia.activity.ClubCardListActivity;
import com.ralralia.activity.CommonChargeActivity;
import com.ralralia.activity.CustomerAndCarAddActivity;
import com.ralralia.activity.CustomerLoginActivity;
import com.ralralia.activity.DialogActivity;
import com.ralralia.activity.DialogLoadingActivity;
import com.ralralia.activity.DialogSelectDateTimeActivity;
import com.ralralia.activity.InDepotBuyAddActivity;
import com.ralralia.activity.MainActivity;
import com.ralralia.activity.PartInfoAddActivity;
import com.ralralia.activity.PartTypeListActivity;
import com.ralralia.activity.RepairRegisterAddActivity;
import com.ralralia.activity.RepairTypeListActivity;
import com.ralralia.activity.SelectCarInfoActivity;
import com.ralralia.activity.SelectCustomerActivity;
import com.ralralia.activity.SelectPartInfoActivity;
import com.ralralia.activity.SelectProviderActivity;
import com.ralralia.activity.ServerTypeListActivity;
import com.ralralia.util.AppUpdater;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.DialogLauncher;
import com.ralralia.util.SessionPrefs;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ThreadPoolUtils;

import java.lang.reflect.Field;
import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.sf.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shop.backend.BackendServer;

/**
 * Starts a fresh backend stand-in (seeded from seed.json) on the configured port before each test,
 * waits for the app's HTTP threads the way the screens do, and holds the steps the tests drive the
 * app by.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

    /** The seed's shop account (stubs/server/seed.json, table "user"): it holds every permission. */
    protected static final String USER_NAME = "shopadmin";
    protected static final String PASSWORD = "123456";

    protected BackendServer server;
    /** The stand-in of the running test, for the static steps. */
    private static BackendServer running;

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
        // The app's one-request lock is static: a request of an earlier test cut off by its
        // server's stop would leave it held.
        CheckUtils.locked = false;
        // A phone's spinner reports a selection once it has laid the chosen row out (several
        // screens read that row in their listeners); Robolectric's does so at once unless told.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The port is fixed by systemConfiguration.properties: wait while another test run holds it.
        long end = System.currentTimeMillis() + 300000;
        while (true) {
            try {
                server = BackendServer.startFromConfiguration();
                running = server;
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
        // Lets the requests still on their way (the home screen's update check) end before the stand-in stops.
        long end = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > end);
        server.stop();
    }

    // ---- waiting

    /**
     * Idles the main looper until condition holds (the request threads answer meanwhile). The
     * condition is asked between two of the stand-in's handlers, which run on its store: what it
     * reads there is whole.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (running.store) {
                if (condition.getAsBoolean()) {
                    return;
                }
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the app's request threads have answered all that was asked, and runs what they posted. */
    protected static void settle() {
        ThreadPoolExecutor requests = requests();
        waitUntil(() -> requests.getActiveCount() == 0 && requests.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Waits until the app's request threads have answered all that was asked, and runs nothing that they posted. */
    protected static void answered() {
        ThreadPoolExecutor requests = requests();
        long end = System.currentTimeMillis() + 10000;
        while (requests.getActiveCount() > 0 || !requests.getQueue().isEmpty()) {
            assertTrue("timed out waiting for the requests", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static ThreadPoolExecutor requests() {
        try {
            Field pool = ThreadPoolUtils.class.getDeclaredField("POOL");
            pool.setAccessible(true);
            return (ThreadPoolExecutor) pool.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until root shows text; a timeout tells what it shows. */
    protected static void awaitText(View root, String text) {
        try {
            waitUntil(() -> textOf(root).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in " + textOf(root), e);
        }
    }

    // ---- screens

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
        type(login.findViewById(R.id.clientId), userName);
        type(login.findViewById(R.id.clientPassword), passWord);
        CheckBox agreement = login.findViewById(R.id.agreeProtocol);
        if (agreement.isChecked() != agree) {
            press(agreement);
        }
        press(login.findViewById(R.id.client_id_login_btn));
        return login;
    }

    /** Logs in and starts MainActivity. */
    protected MainActivity startMain() {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> true);
        return main;
    }

    /** Starts the home screen (logged in already) and taps its entry named text; returns the screen it opens. */
    protected static <T extends Activity> T fromHome(String text, Class<T> screen) {
        // What earlier steps asked to start (notes, pickers) is of no concern to this screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> find(screen(main), text) != null);
        clickText(screen(main), text);
        return open(screen);
    }

    /** Opens the basic-info screen from the home's "更多" tab (logged in already). */
    protected static BasicInfoActivity basicInfo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickText(screen(main), "更多");
        waitUntil(() -> main.findViewById(R.id.activity_more_set) != null);
        press(main.findViewById(R.id.activity_more_set));
        return open(BasicInfoActivity.class);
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

    /** Waits until the app asks to start an activity of type activity; returns that intent. */
    protected static Intent waitForStart(Class<?> activity) {
        Intent[] started = new Intent[1];
        try {
            waitUntil(() -> (started[0] = nextStarted(activity)) != null);
        } catch (AssertionError e) {
            throw new AssertionError("not started: " + activity.getSimpleName(), e);
        }
        return started[0];
    }

    /** Builds the next screen of type screen that the app asks to start. */
    protected static <T extends Activity> T open(Class<T> screen) {
        return build(screen, waitForStart(screen));
    }

    /** Builds screen for intent and runs what it posted. */
    protected static <T extends Activity> T build(Class<T> screen, Intent intent) {
        assertNotNull("not started: " + screen.getSimpleName(), intent);
        T activity;
        // A phone lays a screen out long before the answers to its first requests come (several
        // screens refill their lists on the request thread); the stand-in answers at once, so its
        // handlers, which run on its store, wait until the screen is up.
        synchronized (running.store) {
            activity = Robolectric.buildActivity(screen, intent).setup().get();
        }
        settle();
        return activity;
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

    /** Builds the picker that caller has just started for a result, lets choose run on it and hands its answer back. */
    protected static <T extends Activity> void pick(Activity caller, Class<T> picker, Consumer<T> choose) {
        Intent request = shadowOf(caller).peekNextStartedActivityForResult().intent;
        T screen = open(picker);
        choose.accept(screen);
        waitUntil(() -> true);
        if (shadowOf(screen).getResultIntent() != null) {
            deliver(caller, request, screen);
        }
    }

    /** pick that taps the first row of the picker's list. */
    protected static void pickFirst(Activity caller, Class<? extends Activity> picker) {
        pick(caller, picker, screen -> clickRow(viewsOf(screen(screen), ListView.class).get(0), 0));
    }

    /** Hands what picker set as its result back to caller, which started it with request. */
    protected static void deliver(Activity caller, Intent request, Activity picker) {
        assertTrue(picker.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitUntil(() -> true);
    }

    // ---- views

    protected static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** All the text that root and its children show, joined by "|". */
    protected static String textOf(View root) {
        StringBuilder text = new StringBuilder();
        collect(root, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('|');
        }
        layOut(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), text);
        }
    }

    /** Lists only make their rows when laid out. */
    private static void layOut(View view) {
        if (view instanceof ListView) {
            view.layout(0, 0, 1080, 5000);
        }
    }

    /** The view under root that shows exactly text, or null. */
    protected static View find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        layOut(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The views of type under root, in tree order. */
    protected static <T> List<T> viewsOf(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(viewsOf(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    protected static EditText[] edits(View root) {
        return viewsOf(root, EditText.class).toArray(new EditText[0]);
    }

    /** Types text into field as a user does: only into a shown, enabled EditText with a size once laid out. */
    protected static void type(View field, String text) {
        assertTrue("not a typed field: " + name(field), field instanceof EditText);
        usable(field);
        field.requestFocus();
        ((EditText) field).setText(text);
    }

    /** Taps field as a user does to move on to it: the field left behind runs its focus listener. */
    protected static void focus(View field) {
        usable(field);
        assertTrue(name(field) + " takes no focus", field.requestFocus());
        waitUntil(() -> true);
    }

    /** Presses view as a user does: only a shown, enabled view with a size once laid out. */
    protected static void press(View view) {
        usable(view);
        view.performClick();
    }

    /** Fails unless view is shown, enabled and has a size after its window's own layout pass. */
    protected static void usable(View view) {
        assertNotNull("no such view", view);
        view.getRootView().requestLayout();
        waitUntil(() -> true);
        assertTrue(name(view) + " is not shown", view.isShown());
        assertTrue(name(view) + " is not enabled", view.isEnabled());
        assertTrue(name(view) + " has no size: " + view.getWidth() + "x" + view.getHeight(), view.getWidth() > 0 && view.getHeight() > 0);
    }

    /** A view's class, id and text, for the failure messages. */
    private static String name(View view) {
        String id = "";
        try {
            id = view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException none) {
            // a view without a named id
        }
        return view.getClass().getSimpleName() + " " + id + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "");
    }

    /** Taps the innermost view showing text, or the first ancestor of it that takes clicks. */
    protected static void clickText(View root, String text) {
        press(pressable(root, text, View::hasOnClickListeners));
    }

    /** Long-presses the innermost view showing text, or the first ancestor of it that takes long presses. */
    protected static void longClickText(View root, String text) {
        View view = pressable(root, text, View::hasOnLongClickListeners);
        usable(view);
        view.performLongClick();
    }

    private static View pressable(View root, String text, Predicate<View> takes) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        while (!takes.test(view) && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the row of list that shows text, once the list shows it. */
    protected static void clickRow(ListView list, String text) {
        assertTrue("list not shown", list.isShown());
        waitUntil(() -> textOf(list).contains(text));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textOf(list.getChildAt(i)).contains(text)) {
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Waits for row of list to hold data and taps it as a list item. */
    protected static void clickRow(ListView list, int row) {
        assertTrue("list not shown", list.isShown());
        View[] view = new View[1];
        waitUntil(() -> list.getAdapter().getCount() > row && (view[0] = list.getAdapter().getView(row, null, list)).getTag() != null);
        list.performItemClick(view[0], row, row);
    }

    /**
     * Presses date field of screen, turns the picker's wheels to date (yyyy-MM-dd...) and confirms,
     * or with no date presses 清空; 清空 shows only if clear.
     */
    protected static void pickDate(Activity screen, View field, String date, boolean clear) {
        press(field);
        pick(screen, DialogSelectDateTimeActivity.class, picker -> {
            assertEquals("清空 shown", clear, picker.findViewById(R.id.clearButton).isShown());
            if (date == null) {
                press(picker.findViewById(R.id.clearButton));
                return;
            }
            int[] wheels = {R.id.select_year, R.id.select_month, R.id.select_day};
            for (int i = 0; i < wheels.length; i++) {
                NumberPicker wheel = picker.findViewById(wheels[i]);
                turn(wheel, Integer.parseInt(date.substring(0, 10).split("-")[i]) - wheel.getValue());
            }
            press(picker.findViewById(R.id.sureButton));
        });
    }

    /**
     * Turns wheel by steps rows as a finger does (a drag up for later values), lets it come to rest
     * and checks that it stopped there. The wheel shows three rows, so a row is a third of its height.
     */
    protected static void turn(NumberPicker wheel, int steps) {
        usable(wheel);
        int target = wheel.getValue() + steps;
        int[] at = new int[2];
        wheel.getLocationInWindow(at);
        int x = at[0] + wheel.getWidth() / 2;
        int middle = at[1] + wheel.getHeight() / 2;
        // The first move goes past the touch slop, where the wheel starts to follow the finger.
        int start = middle - Integer.signum(steps) * (ViewConfiguration.get(wheel.getContext()).getScaledTouchSlop() + 1);
        int distance = Math.round(steps * wheel.getHeight() / 3f);
        View window = wheel.getRootView();
        long down = SystemClock.uptimeMillis();
        long time = down;
        touch(window, down, time, MotionEvent.ACTION_DOWN, x, middle);
        for (int i = 0; i <= 20; i++) {
            touch(window, down, time += 10, MotionEvent.ACTION_MOVE, x, start - distance * i / 20);
        }
        // The finger rests before it lifts, so the wheel stops where it is rather than flinging on.
        touch(window, down, time += 300, MotionEvent.ACTION_MOVE, x, start - distance);
        touch(window, down, time, MotionEvent.ACTION_UP, x, start - distance);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(name(wheel) + " turned", target, wheel.getValue());
    }

    private static void touch(View window, long down, long time, int action, int x, int y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        window.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Taps anchor and returns the content of the popup it shows. */
    protected static View popup(View anchor) {
        press(anchor);
        return latestPopup();
    }

    /** The content of the popup shown last, once its window has laid it out. */
    protected static View latestPopup() {
        // Taken before the looper runs on: the app's delayed loading popup may show meanwhile.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitUntil(() -> true);
        return content;
    }

    /** Waits until the spinner shows the list its screen loaded from the stand-in. */
    protected static void loaded(Activity activity, int spinnerId) {
        Spinner spinner = (Spinner) activity.findViewById(spinnerId);
        waitUntil(() -> spinner.getCount() > 0 && spinner.getSelectedView() != null);
    }

    protected static void select(Activity activity, int spinnerId, int position) {
        select((Spinner) activity.findViewById(spinnerId), position);
    }

    /** Picks row position of spinner once it holds it, and waits until the spinner shows it. */
    protected static void select(Spinner spinner, int position) {
        assertTrue("spinner not shown", spinner.isShown());
        waitUntil(() -> spinner.getCount() > position);
        // The rows arrive before the message that shows them: let that message run first.
        settle();
        Object tag = spinner.getAdapter().getView(position, null, spinner).getTag();
        // The real selection path (not the shadow's shortcut): the spinner lays out the chosen row
        // first and then tells its listener, as on a phone.
        spinner.setSelection(position, false);
        waitUntil(() -> spinner.getSelectedItemPosition() == position && spinner.getSelectedView() != null
                && Objects.equals(tag, spinner.getSelectedView().getTag()));
    }

    // ---- the app's dialogs (DialogActivity)

    /** Waits for the timed tip (a dialog activity) with content that the app shows after an answer. */
    protected static void tip(String content) {
        waitUntil(() -> {
            Intent intent;
            while ((intent = nextStarted(DialogActivity.class)) != null) {
                if (content.equals(intent.getStringExtra("content"))) {
                    return true;
                }
            }
            return false;
        });
    }

    /** Presses a save button and waits for the tip "保存成功" that the screen shows on the answer. */
    protected static void saved(View button) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        press(button);
        try {
            tip("保存成功");
        } catch (AssertionError e) {
            throw new AssertionError("not saved", e);
        }
    }

    /** Lets the timed tip the app shows (DialogActivity) run out: its callback runs as after the delay. */
    protected static void tipTimesOut() {
        waitUntil(() -> nextStarted(DialogActivity.class) != null);
        DialogActivity.instances = Robolectric.buildActivity(DialogActivity.class).get();
        DialogLauncher.callback.tipMethod();
        waitUntil(() -> true);
    }

    /** The next dialog with buttons the app opened (timed tips such as "保存成功" are passed over). */
    protected static DialogActivity confirmDialog() {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent intent;
            while ((intent = nextStarted(DialogActivity.class)) != null) {
                if (!intent.hasExtra("time")) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(DialogActivity.class, found[0]).setup().get();
    }

    /** Opens the next confirm dialog the app asks for and presses its OK button. */
    protected static void confirm() {
        press(confirmDialog().findViewById(R.id.activity_dialog_btnOk));
        waitUntil(() -> true);
    }

    // ---- data made through the app's screens

    /** Posts method to the stand-in as the shop account (data that no short path through the app makes). */
    protected String given(String method, String... pairs) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        try {
            return String.valueOf(server.call(method, params, server.store.find("user", "1")));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Adds a customer with one car in CustomerAndCarAddActivity, with the fields given as (id, text)
     * pairs typed or, for a date field, picked too; returns the car id.
     */
    protected String addCar(String name, String plateNo, Object... fields) {
        CustomerAndCarAddActivity add = Robolectric.buildActivity(CustomerAndCarAddActivity.class).setup().get();
        loaded(add, R.id.managerSpinner);
        type(add.findViewById(R.id.customerName), name);
        type(add.findViewById(R.id.plateNo), plateNo);
        for (int i = 0; i < fields.length; i += 2) {
            View field = add.findViewById((Integer) fields[i]);
            if (field instanceof EditText) {
                type(field, (String) fields[i + 1]);
            } else {
                pickDate(add, field, (String) fields[i + 1], false);
            }
        }
        saved(add.findViewById(R.id.customerAddSaveBtn));
        return server.store.select("carInfo", c -> c.optString("plateNo").equals(plateNo)).get(0).getString("id");
    }

    /** Adds a repair type in the basic-info list RepairTypeListActivity. */
    protected void addRepairType(String name) {
        RepairTypeListActivity list = Robolectric.buildActivity(RepairTypeListActivity.class).setup().get();
        View form = popup(list.findViewById(R.id.view_recall_button));
        type(edits(form)[0], name);
        press(form.findViewById(R.id.ok));
        waitUntil(() -> !server.store.select("repairType", t -> t.optString("name").equals(name)).isEmpty());
    }

    /**
     * A customer with a car, a repair type and a work order of 100 for the car from the home menu
     * (logged in already), charged with 60 paid: 40 stays owed.
     */
    protected RepairRegisterAddActivity chargedWorkOrder(String name, String plateNo) {
        addCar(name, plateNo, R.id.telephone, "13912345678");
        addRepairType("保养");
        RepairRegisterAddActivity order = fromHome("维修开单", RepairRegisterAddActivity.class);
        loaded(order, R.id.repairTypeSpinner);
        press(order.findViewById(R.id.plateNo));
        pick(order, SelectCarInfoActivity.class, cars -> clickRow((ListView) cars.findViewById(R.id.car_info_list), plateNo));
        select(order, R.id.repairTypeSpinner, 1);
        select(order, R.id.workGroupSpinner, 2);
        type(order.findViewById(R.id.adjustFee), "100");
        press(order.findViewById(R.id.repairOpreatorBaseSave));
        waitUntil(() -> order.findViewById(R.id.repairBtnBase).getTag() != null);
        press(order.findViewById(R.id.repairBtnCharge));
        press(order.findViewById(R.id.repairOpreatorChargeAdd));
        payOnly(open(CommonChargeActivity.class), R.id.common_charge_wx_pay_fee, "60");
        JSONObject bill = server.store.table("repairRegister").get(0);
        waitUntil(() -> charged(bill));
        return order;
    }

    /** Pays the whole bill of the charge screen by payField alone (amount) and presses save. */
    protected static void payOnly(CommonChargeActivity charge, int payField, String amount) {
        waitUntil(() -> charge.findViewById(R.id.common_charge_need_pay_fee).getTag() != null);
        for (int id : new int[] {R.id.common_charge_pre_pay_fee, R.id.common_charge_cash_pay_fee, R.id.common_charge_trans_pay_fee,
                R.id.common_charge_pos_pay_fee, R.id.common_charge_wx_pay_fee, R.id.common_charge_zfb_pay_fee,
                R.id.common_charge_other_pay_fee, R.id.common_charge_card_pay}) {
            if (id != payField) {
                type(charge.findViewById(id), "0");
            }
        }
        type(charge.findViewById(payField), amount);
        press(charge.findViewById(R.id.common_charge_save));
    }

    protected static boolean charged(JSONObject bill) {
        return "CHARGED".equals(bill.optString("billState"));
    }

    // ---- member cards

    /** Logs in, adds the customer 张三 with a car and a card type, and opens the card list from home. */
    protected ClubCardListActivity cardList() {
        logIn();
        addCar("张三", "京A11111");
        addCardType("金卡", "10");
        return fromHome("会员卡", ClubCardListActivity.class);
    }

    private void addCardType(String name, String openFee) {
        CardTypeListActivity types = Robolectric.buildActivity(CardTypeListActivity.class).setup().get();
        View form = popup(types.findViewById(R.id.rightIconImageView));
        type(edits(form)[0], name);
        type(edits(form)[1], openFee);
        press(form.findViewById(R.id.ok));
        waitUntil(() -> !server.store.select("cardType", t -> t.optString("name").equals(name)).isEmpty());
    }

    /** Opens a card for customer with package (spinner row) and pays it in the charge screen. */
    protected void openCard(ClubCardListActivity list, String customer, String cardNo, int packageRow) {
        openCard(list, customer, cardNo, packageRow, null);
    }

    /** The same, paying wxPay of it by WeChat (null: all of it). */
    protected void openCard(ClubCardListActivity list, String customer, String cardNo, int packageRow, String wxPay) {
        clickText(popup(list.findViewById(R.id.moreEle)), "会员开卡");
        CardOpenActivity open = open(CardOpenActivity.class);
        pickCustomer(open, R.id.car_owner_name, customer);
        type(open.findViewById(R.id.card_no), cardNo);
        choosePackage(open, R.id.card_package_spinner, packageRow, R.id.card_actual_fee,
                server.store.find("packageClubInfo", String.valueOf(packageRow)).getString("price"));
        select(open, R.id.card_type_spinner, 1);
        press(open.findViewById(R.id.card_open_charge));
        charge(open, wxPay);
        assertTrue(open.isFinishing());
    }

    /** Taps field of screen and picks the customer name in SelectCustomerActivity. */
    protected static void pickCustomer(Activity screen, int field, String name) {
        press(screen.findViewById(field));
        pick(screen, SelectCustomerActivity.class, customers -> clickRow((ListView) customers.findViewById(R.id.info_list), name));
    }

    protected static void choosePackage(Activity screen, int spinner, int row, int actualFee, String price) {
        select(screen, spinner, row);
        waitUntil(() -> ((TextView) screen.findViewById(actualFee)).getText().toString().equals(price));
    }

    /** The charge screen of request, once it shows the bill. */
    protected static CommonChargeActivity chargeScreen(Intent request) {
        CommonChargeActivity charge = Robolectric.buildActivity(CommonChargeActivity.class, request).setup().get();
        waitUntil(() -> charge.findViewById(R.id.common_charge_need_pay_fee).getTag() != null);
        return charge;
    }

    protected void charge(Activity caller) {
        charge(caller, null);
    }

    /**
     * Pays caller's charge screen by WeChat, wxPay or (null) the whole bill as the screen fills it
     * in, and hands the result back to caller.
     */
    protected void charge(Activity caller, String wxPay) {
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        CommonChargeActivity charge = chargeScreen(request);
        if (wxPay != null) {
            type(charge.findViewById(R.id.common_charge_wx_pay_fee), wxPay);
        }
        int charges = server.store.table("charge").size();
        press(charge.findViewById(R.id.common_charge_save));
        Intent[] tip = new Intent[1];
        waitUntil(() -> (tip[0] = nextStarted(DialogActivity.class)) != null && "收费成功".equals(tip[0].getStringExtra("content")));
        assertEquals(charges + 1, server.store.table("charge").size());
        Robolectric.buildActivity(DialogActivity.class, tip[0]).setup();
        waitUntil(charge::isFinishing);
        shadowOf(caller).receiveResult(request, shadowOf(charge).getResultCode(), shadowOf(charge).getResultIntent());
        waitUntil(() -> true);
    }

    // ---- parts and service items

    /** Types name into the first field of a type popup and leaves it, so the code field gets its pinyin code. */
    protected static void typeName(View popup, String name) {
        EditText edit = edits(popup)[0];
        type(edit, name);
        focus(edits(popup)[1]);
    }

    /** Adds a part type and one sub-type of it in PartTypeListActivity. */
    protected static void addPartType(String type, String detail) {
        PartTypeListActivity types = Robolectric.buildActivity(PartTypeListActivity.class).setup().get();
        View popup = popup(types.findViewById(R.id.addTypeButton));
        typeName(popup, type);
        saved(popup.findViewById(R.id.ok));
        types.ajaxQueryPartType();
        awaitText(types.findViewById(R.id.partTypeList), type);
        clickText(types.findViewById(R.id.partTypeList), type);
        popup = detailPopup(types);
        typeName(popup, detail);
        saved(popup.findViewById(R.id.ok));
    }

    /** Opens the add-sub-type popup of PartTypeListActivity once its type spinner shows the chosen type. */
    protected static View detailPopup(PartTypeListActivity types) {
        press(types.findViewById(R.id.addDetailButton));
        waitUntil(() -> viewsOf(latestPopup(), Spinner.class).get(0).getSelectedView() != null);
        return latestPopup();
    }

    /** Adds a part (with a type and sub-type of its own) in PartInfoAddActivity, with stock in the first depot house. */
    protected String addPart(String name, String stock) {
        addPartType("机油", "全合成机油");
        PartInfoAddActivity add = Robolectric.buildActivity(PartInfoAddActivity.class).setup().get();
        type(add.findViewById(R.id.part_info_add_name_edittext), name);
        select(add, R.id.part_info_add_type_one_spinner, 1);
        select(add, R.id.part_info_add_type_two_spinner, 1);
        waitUntil(() -> !text(add, R.id.part_info_add_no_edittext).isEmpty());
        type(add.findViewById(R.id.part_info_add_inprice_edittext), "50");
        type(add.findViewById(R.id.part_info_add_saleprice_edittext), "80");
        type(add.findViewById(R.id.part_info_add_minstore_edittext), "1");
        select(add, R.id.part_info_add_depot_house_spinner, 1);
        type(add.findViewById(R.id.part_info_add_begin_number_edittext), stock);
        type(add.findViewById(R.id.part_info_add_begin_price_edittext), "50");
        saved(add.findViewById(R.id.part_info_add_save_btn));
        return server.store.select("partInfo", p -> p.optString("name").equals(name)).get(0).getString("id");
    }

    /** Fills InDepotBuyAddActivity with the first provider and the first part (4 at 60, no other fees) and saves it. */
    protected static void savePurchase(InDepotBuyAddActivity add) {
        press(add.findViewById(R.id.in_depot_buy_provider_name));
        pickFirst(add, SelectProviderActivity.class);
        press(add.findViewById(R.id.in_depot_part_select));
        pickFirst(add, SelectPartInfoActivity.class);
        type(add.findViewById(R.id.in_depot_buy_part_price), "60");
        type(add.findViewById(R.id.in_depot_buy_part_number), "4");
        saved(add.findViewById(R.id.in_depot_buy_operator_base_save));
    }

    /** Adds a service type in ServerTypeListActivity. */
    protected static void addServerType(String name) {
        ServerTypeListActivity types = Robolectric.buildActivity(ServerTypeListActivity.class).setup().get();
        View popup = popup(types.findViewById(R.id.top_search_img));
        typeName(popup, name);
        saved(popup.findViewById(R.id.ok));
    }

    /** The stock of a part over all depot houses, as the stand-in holds it (StockArea's depotPartInfo). */
    protected double stock(String partInfoId) {
        double sum = 0;
        for (JSONObject row : server.store.select("depotPartInfo", r -> r.optString("partInfoId").equals(partInfoId))) {
            sum += Double.parseDouble(row.getString("number"));
        }
        return sum;
    }
}
