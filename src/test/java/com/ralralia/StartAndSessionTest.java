/*
 * Drives the app's start, login, session expiry and logout flows under Robolectric, checking
 * fragments, toasts, started intents and saved preferences against the server field inherited from
 * ShopTestBase. Each test builds its own activity, presses views and runs the main looper, and
 * polls with waitUntil wherever the app answers asynchronously. Session expiry comes from
 * restartServer, which replaces that shared server field so cookies handed out earlier are no
 * longer known. post talks to the server directly with a chosen cookie, which lets a test check
 * whether a session is still live.
 */
package com.ralralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.TableRow;
import android.widget.TextView;

import com.ralralia.activity.BusinessFragment;
import com.ralralia.activity.CustomerLoginActivity;
import com.ralralia.activity.DialogActivity;
import com.ralralia.activity.MainActivity;
import com.ralralia.activity.MainOneFragment;
import com.ralralia.activity.MoreFragment;
import com.ralralia.activity.MyInfoDetailActivity;
import com.ralralia.activity.RiChengFragment;
import com.ralralia.activity.WebViewZhengCheActivity;
import com.ralralia.form.SystemConfiguration;
import com.ralralia.util.CodecUtil;
import com.ralralia.util.SessionPrefs;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.sf.json.JSONObject;

import shop.backend.BackendServer;

/** Start, log in, expired session, log out. */
public class StartAndSessionTest extends ShopTestBase {

    @Test
    public void startShowsHomeAndTheTabsSwitch() {
        MainActivity main = startMain();
        assertTrue(shown(main) instanceof MainOneFragment);
        TableRow tabs = main.findViewById(R.id.main_bottom);
        assertEquals(4, tabs.getChildCount());
        Class<?>[] pages = {MainOneFragment.class, RiChengFragment.class, BusinessFragment.class, MoreFragment.class};
        // The tabs are visited as 1, 2, 3 and then 0, so each page is checked and the last step
        // switches back to home from another page; pages is indexed by the same tab number, so tab
        // 2 must show a BusinessFragment.
        for (int tab : new int[] {1, 2, 3, 0}) {
            press(tabs.getChildAt(tab));
            // Runs queued main-looper work so the fragment change is in place before shown reads
            // the frame.
            idle();
            assertTrue(pages[tab].isInstance(shown(main)));
        }
    }

    @Test
    public void scheduleAndBusinessTabsNeedTheirPermissions() {
        pressLogin("jishi01", "654321", true);
        // nextStarted only yields the intent, so the next line builds a fresh MainActivity to see
        // the tabs it lays out for this user.
        waitUntil(() -> nextStarted(MainActivity.class) != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TableRow tabs = main.findViewById(R.id.main_bottom);
        // This account gets only two tabs, so index 1 is already the More page rather than the
        // schedule page.
        assertEquals(2, tabs.getChildCount());
        press(tabs.getChildAt(1));
        idle();
        assertTrue(shown(main) instanceof MoreFragment);
    }

    @Test
    public void backReturnsHomeThenTwiceLeaves() {
        MainActivity main = startMain();
        onTop(MainActivity.class);
        press(((TableRow) main.findViewById(R.id.main_bottom)).getChildAt(3));
        idle();
        // The first back on a non-home tab only switches back to the home page.
        pressBack(main);
        assertTrue(shown(main) instanceof MainOneFragment);
        // On the home page a back press only warns with a toast and leaves the activity running.
        pressBack(main);
        assertEquals("再按一次返回键退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The next press after the warning finishes the activity.
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void loginRefusesBadInputOnTheScreen() {
        // An empty user name is refused first; the last argument ticks the agreement box.
        CustomerLoginActivity login = pressLogin("", PASSWORD, true);
        assertEquals("请输入正确的用户名", ShadowToast.getTextOfLatestToast());
        // A two-character password fails the length rule.
        pressLogin(USER_NAME, "12", true);
        assertEquals("请输入正确的密码", ShadowToast.getTextOfLatestToast());
        // With the agreement unticked, valid input is still refused.
        pressLogin(USER_NAME, PASSWORD, false);
        assertEquals("请先同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts stored a session.
        assertEquals("", SessionPrefs.getSessionId(login));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        CustomerLoginActivity login = pressLogin(USER_NAME, "999999", true);
        Intent[] dialog = new Intent[1];
        // The one-element array lets the lambda hand back the intent it found, since a lambda
        // can't assign a local variable.
        waitUntil(() -> (dialog[0] = nextStarted(DialogActivity.class)) != null);
        assertEquals("用户名或密码错误", dialog[0].getStringExtra("content"));
        assertEquals("", SessionPrefs.getUserId(login));
        // A short user name goes to the server too; only the password has a length rule.
        pressLogin("wang", "999999", true);
        waitUntil(() -> (dialog[0] = nextStarted(DialogActivity.class)) != null);
        assertEquals("用户名或密码错误", dialog[0].getStringExtra("content"));
    }

    @Test
    public void rightPasswordSavesTheUserAndOpensMain() {
        logIn();
        // The preferences file is read directly, so the stored keys are checked and not just what
        // SessionPrefs returns.
        SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("ralraLia", Activity.MODE_PRIVATE);
        assertEquals("1", saved.getString("id", ""));
        assertEquals("店长", saved.getString("fullName", ""));
        assertTrue(saved.getString("permission", "").contains("RepairRegisterOpenMenu"));
        assertEquals(USER_NAME, saved.getString("userName", ""));
        // The password is stored in its CodecUtil-encoded form, not as typed.
        assertEquals(CodecUtil.encode(PASSWORD), saved.getString("passWord", ""));
        // The saved cookie works: the server answers key "1" for it.
        assertEquals("1", post("androidCommon_ajaxGetMyInfo", saved.getString("sessionId", "")).getString("key"));
    }

    @Test
    public void agreementAndPrivacyPagesOpen() {
        CustomerLoginActivity login = Robolectric.buildActivity(CustomerLoginActivity.class).setup().get();
        String[] titles = {"示例汽车用户协议", "示例汽车隐私政策"};
        String[] links = {"《用户协议》", "《隐私政策》"};
        for (int i = 0; i < 2; i++) {
            press(find(screen(login), links[i]));
            Intent page = nextStarted(WebViewZhengCheActivity.class);
            WebViewZhengCheActivity web = Robolectric.buildActivity(WebViewZhengCheActivity.class, page).setup().get();
            assertEquals(titles[i], ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        }
    }

    @Test
    public void expiredSessionLogsInAgainAndResends() throws Exception {
        logIn();
        // After the restart the saved session is unknown, so the name only appears if the app logs
        // in again and resends the request.
        restartServer();
        MyInfoDetailActivity detail = Robolectric.buildActivity(MyInfoDetailActivity.class).setup().get();
        waitUntil(() -> "店长".equals(text(detail, R.id.activity_more_my_info_detail_name)));
    }

    @Test
    public void expiredSessionWithoutAutoLoginOpensTheLoginScreen() throws Exception {
        CustomerLoginActivity login = Robolectric.buildActivity(CustomerLoginActivity.class).setup().get();
        CheckBox autoLogin = login.findViewById(R.id.clientAutoLogin);
        // Pressing toggles the box, so it is pressed only when it is checked.
        if (autoLogin.isChecked()) {
            press(autoLogin);
        }
        logIn();
        restartServer();
        onTop(MyInfoDetailActivity.class);
        MyInfoDetailActivity detail = Robolectric.buildActivity(MyInfoDetailActivity.class).setup().get();
        waitUntil(() -> nextStarted(CustomerLoginActivity.class) != null);
        // With auto-login off, the app opens the login screen and the name field stays empty.
        assertEquals("", text(detail, R.id.activity_more_my_info_detail_name));
    }

    @Test
    public void logOutDropsTheSession() {
        MainActivity main = startMain();
        String session = SessionPrefs.getSessionId(main);
        press(((TableRow) main.findViewById(R.id.main_bottom)).getChildAt(3));
        idle();
        press(main.findViewById(R.id.activity_more_quit));
        waitUntil(() -> nextStarted(CustomerLoginActivity.class) != null);
        // Logging out clears the first saved credential.
        assertEquals("", SessionPrefs.getSavedCredentials(main)[0]);
        // The server no longer accepts the old cookie and answers key "-2".
        assertEquals("-2", post("androidCommon_ajaxGetMyInfo", session).getString("key"));
    }

    /** A restarted stand-in knows none of the sessions it gave out before. */
    private void restartServer() throws Exception {
        server.stop();
        // The field is reassigned, so every later use of server, including the base class's,
        // reaches the new instance.
        server = BackendServer.startFromConfiguration();
    }

    private static Fragment shown(MainActivity main) {
        // Returns whichever fragment currently fills the main frame, or null if there is none.
        return main.getFragmentManager().findFragmentById(R.id.main_frame);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pressBack(Activity activity) {
        // A down event and then an up event are sent, as a real key press produces, and the looper
        // is then run so any resulting fragment change or toast is in place.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** Posts method to the stand-in with the session cookie the app holds ("JSESSIONID=..."). */
    private static JSONObject post(String method, String cookie) {
        try {
            // The request URL is the configured base URL followed directly by the method name.
            HttpURLConnection http = (HttpURLConnection) new URL(SystemConfiguration.getInstance().getBaseUrl() + method).openConnection();
            http.setRequestMethod("POST");
            http.setRequestProperty("Cookie", cookie);
            http.setDoOutput(true);
            // Enabling output and closing the stream at once sends a POST with an empty body.
            http.getOutputStream().close();
            try (InputStream in = http.getInputStream()) {
                return JSONObject.fromObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            // Any I/O or JSON failure becomes an AssertionError, so the calling test fails and
            // post needs no throws clause.
            throw new AssertionError(e);
        }
    }
}
