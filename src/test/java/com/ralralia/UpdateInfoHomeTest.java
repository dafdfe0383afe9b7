/*
 * Robolectric tests that drive the shop app against the in-process backend held in server. A test
 * edits or seeds the server's tables, starts screens, presses views and waits for asynchronous
 * answers, then checks screen text, toasts, started screens or the server's records. The cases
 * cover the update offer and download under two storage states and at a reconfigured port, forced
 * update, my info and the password change, reward details, and the home menu with its reminders.
 * Two pieces of static state span tests: AppUpdater's fields and the cached SystemConfiguration,
 * which is cleared through reflection whenever the configuration file changes.
 */
package com.ralralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ralralia.activity.CarCheckListActivity;
import com.ralralia.activity.CheckDepotAddActivity;
import com.ralralia.activity.CheckDepotListActivity;
import com.ralralia.activity.ClubCardListActivity;
import com.ralralia.activity.CustomerListActivity;
import com.ralralia.activity.CustomerPartnerListActivity;
import com.ralralia.activity.CarInfoListActivity;
import com.ralralia.activity.DepotPartInfoActivity;
import com.ralralia.activity.DialogActivity;
import com.ralralia.activity.DialogLoadingActivity;
import com.ralralia.activity.ExamCarListActivity;
import com.ralralia.activity.InDepotBuyAddActivity;
import com.ralralia.activity.InDepotBuyListActivity;
import com.ralralia.activity.MainActivity;
import com.ralralia.activity.MyInfoActivity;
import com.ralralia.activity.MyInfoChangePassWordActivity;
import com.ralralia.activity.MyInfoDetailActivity;
import com.ralralia.activity.NewCustomerListActivity;
import com.ralralia.activity.OtherGainPayListActivity;
import com.ralralia.activity.OutDepotSaleAddActivity;
import com.ralralia.activity.OutDepotSaleListActivity;
import com.ralralia.activity.PartInfoListActivity;
import com.ralralia.activity.RemindDepotActivity;
import com.ralralia.activity.RemindInsureActivity;
import com.ralralia.activity.RemindMaintainActivity;
import com.ralralia.activity.RepairCarCheckActivity;
import com.ralralia.activity.RepairRegisterAddActivity;
import com.ralralia.activity.RepairRegisterListActivity;
import com.ralralia.activity.ReservationListActivity;
import com.ralralia.activity.RewardDetailListActivity;
import com.ralralia.activity.ServerItemListActivity;
import com.ralralia.activity.WashCarAddActivity;
import com.ralralia.activity.WashCarListActivity;
import com.ralralia.activity.WeiCouponActivity;
import com.ralralia.form.SystemConfiguration;
import com.ralralia.util.AppUpdater;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import net.sf.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import shop.backend.BackendServer;

/** Update check, my info and password, reward details, home. */
public class UpdateInfoHomeTest extends ShopTestBase {

    /**
     * With the first appVersion row set to 1.1, startMain must bring up the 有新版本 dialog, and the
     * loop runs the whole offer-and-download path once per storage state.
     * updateIsOfferedAndServedAtTheConfiguredAddress calls this method as it stands, so nothing
     * here may depend on the default port.
     */
    @Test
    public void olderAppSeesTheUpdateAndDownloadsItFromTheStandIn() {
        server.store.table("appVersion").get(0).put("version", "1.1");
        // The download writes to storage, so both storage permissions are granted before any
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each area reports 1000 blocks in total, free and available, so a free-space check before
        // the download finds room both on external storage and in the data directory.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
        // Without external storage the app's own files take the download; the second start offers it again.
        for (String storage : new String[] {Environment.MEDIA_MOUNTED, Environment.MEDIA_REMOVED}) {
            ShadowEnvironment.setExternalStorageState(storage);
            // The flag is static, so a value left by the previous pass or by an earlier test would
            // carry into this start; clearing it lets every start offer the update.
            AppUpdater.updateDialogShown = false;
            startMain();
            DialogActivity dialog = open(DialogActivity.class);
            assertEquals("有新版本", ((TextView) dialog.findViewById(R.id.activity_dialog_tvTitle)).getText().toString());
            press(dialog.findViewById(R.id.activity_dialog_btnOk));
            DialogLoadingActivity loading = open(DialogLoadingActivity.class);
            // The loading screen finishing marks the end of the download, so the progress and size
            // checks below run on a completed transfer.
            waitUntil(loading::isFinishing);
            assertEquals("100", AppUpdater.getDownloadProgressPercent());
            // The byte count the app recorded must equal the decoded length of the server's stored
            // file "1", that is, the whole file arrived in this storage state.
            assertEquals(Base64.getDecoder().decode(server.store.find("file", "1").getString("data")).length, AppUpdater.totalSize);
        }
    }

    /**
     * Reruns the download test with the server and a freshly configured app both reading a
     * rewritten systemConfiguration.properties, then checks that the server built the appVersion
     * download URL from the new port.
     */
    @Test
    public void updateIsOfferedAndServedAtTheConfiguredAddress() throws Exception {
        // Another systemConfiguration.properties, ahead of the build's on the class path, names another
        // port: the stand-in and a freshly started app follow it.
        int port;
        // Port 0 lets the system choose a free port; the socket closes when the try block ends, so
        // the server can bind that port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        String configuration;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("systemConfiguration.properties")) {
            // Every ":18080/" in the build's file becomes ":<port>/", so each address written with
            // that port moves and the rest of the file stays as it was.
            configuration = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace(":18080/", ":" + port + "/");
        }
        // The class file sits at <root>/com/ralralia/, so three getParentFile calls reach the root
        // of the test classes, where the copy is written.
        File other = new File(new File(getClass().getResource("/com/ralralia/UpdateInfoHomeTest.class").toURI())
                .getParentFile().getParentFile().getParentFile(), "systemConfiguration.properties");
        Files.writeString(other.toPath(), configuration);
        try {
            // The running server still listens on the old port, so it is stopped, the app's cached
            // configuration is dropped, and a new server is started that reads the copy.
            server.stop();
            freshConfiguration();
            server = BackendServer.startFromConfiguration();
            olderAppSeesTheUpdateAndDownloadsItFromTheStandIn();
            assertEquals("http://127.0.0.1:" + port + "/shop/fileDownload?name=RalraLia-1.0.apk",
                    server.store.table("appVersion").get(0).getString("url"));
        } finally {
            // The finally block runs even when a check fails, so later tests read the build's file
            // again.
            Files.delete(other.toPath());
            freshConfiguration();
        }
    }

    /**
     * With forceUpdate set, both the startup check and the request of a screen opened afterwards
     * end in the 版本太低,需要更新 dialog instead of their data.
     */
    @Test
    public void forcedUpdateStopsFurtherRequests() {
        server.store.table("appVersion").get(0).element("version", "1.1").element("forceUpdate", true);
        startMain();
        assertEquals("版本太低,需要更新", open(DialogActivity.class).getIntent().getStringExtra("title"));
        // The detail screen is built after the refusal and still sends its own request; the second
        // dialog shows that this request got the same answer.
        MyInfoDetailActivity detail = Robolectric.buildActivity(MyInfoDetailActivity.class).setup().get();
        assertEquals("版本太低,需要更新", open(DialogActivity.class).getIntent().getStringExtra("title"));
        waitUntil(() -> true);
        // The name field stays empty because the detail screen received no user data.
        assertEquals("", text(detail, R.id.activity_more_my_info_detail_name));
    }

    /**
     * The my-info screen shows the name and phone as soon as it opens, while the detail screen
     * loads from the server, so the test waits for the shop name before reading the other detail
     * fields.
     */
    @Test
    public void myInfoShowsTheLoggedInUser() {
        MyInfoActivity info = openMyInfo(startMain());
        assertEquals("店长", text(info, R.id.activity_more_my_info_username));
        assertEquals("13800000000", text(info, R.id.activity_more_my_info_telephone));
        press(info.findViewById(R.id.my_info_my_info));
        MyInfoDetailActivity detail = open(MyInfoDetailActivity.class);
        waitUntil(() -> "总店".equals(text(detail, R.id.activity_more_my_info_detail_shop_name)));
        assertEquals("店长", text(detail, R.id.activity_more_my_info_detail_name));
        assertEquals("男", text(detail, R.id.activity_more_my_info_detail_sex));
        assertEquals("店长", text(detail, R.id.activity_more_my_info_detail_identity));
    }

    /**
     * Three attempts in order. Mismatched new passwords are refused on the device, so that toast
     * is checked without waiting. A wrong old password is refused by the server, so that toast is
     * waited for. The right one saves. The two logins afterwards show that the server now accepts
     * only abc123.
     */
    @Test
    public void changePasswordChecksTheOldOneAndTheNextLoginNeedsTheNewOne() {
        MyInfoActivity info = openMyInfo(startMain());
        press(info.findViewById(R.id.my_info_change_password));
        MyInfoChangePassWordActivity change = open(MyInfoChangePassWordActivity.class);
        fillPasswords(change, "000000", "abc123", "abc124");
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        fillPasswords(change, "000000", "abc123", "abc123");
        waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        fillPasswords(change, PASSWORD, "abc123", "abc123");
        assertEquals("修改成功", open(DialogActivity.class).getIntent().getStringExtra("content"));

        pressLogin(USER_NAME, PASSWORD, true);
        assertEquals("用户名或密码错误", open(DialogActivity.class).getIntent().getStringExtra("content"));
        pressLogin(USER_NAME, "abc123", true);
        waitUntil(() -> nextStarted(MainActivity.class) != null);
    }

    @Test
    public void rewardDetailsAreTheUsersShareOfTheMonthsWork() {
        logIn();
        String carId = addCar("张三", "京A12345");
        // Work orders as RepairRegisterAddActivity saves them; person 1 (李师傅) is the user jishi01.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        // The current order has 换机油 at 50 × 2 for persons 1 and 2, 补胎 at 30 for person 1 only, and
        // 洗车 at 20 for person 2 only. The 2000-01-05 order also names person 1 but falls outside
        // the current month.
        saveOrder(carId, now, work("换机油", "50", "2", "1,2"), work("补胎", "30", "1", "1"), work("洗车", "20", "1", "2"));
        saveOrder(carId, "2000-01-05 10:00", work("换机油", "50", "2", "1"));

        pressLogin("jishi01", "654321", true);
        // The screen is built with what waitForStart returns for the MainActivity start after
        // jishi01's login, so the home screen runs as that user's.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, waitForStart(MainActivity.class)).setup().get();
        press(((TableRow) main.findViewById(R.id.main_bottom)).getChildAt(1));
        waitUntil(() -> true);
        press(main.findViewById(R.id.activity_more_reward));
        RewardDetailListActivity rewards = open(RewardDetailListActivity.class);
        // Only person 1's rows in the current month count: 换机油 and 补胎 make two rows, and 50.00 +
        // 30.00 = 80.00; the 洗车 row and the old order are left out.
        waitUntil(() -> "80.00".equals(text(rewards, R.id.total)));
        assertEquals(2, ((ListView) rewards.findViewById(R.id.rewardDetailList)).getAdapter().getCount());
        // Searching 补胎 leaves that one row, and the total follows to 30.00, so the total is summed
        // over the filtered rows only.
        type(rewards.findViewById(R.id.searchEdit), "补胎");
        waitUntil(() -> "30.00".equals(text(rewards, R.id.total)));
        assertEquals(1, ((ListView) rewards.findViewById(R.id.rewardDetailList)).getAdapter().getCount());
    }

    /**
     * A part saved with minStore 5 must yield exactly one stock reminder while the maintenance
     * count stays 0. Then each of the 24 home entries is pressed by its label and must start its
     * own screen, followed by the three reminder rows.
     */
    @Test
    public void homeShowsReminderCountsAndEachEntryOpensItsScreen() {
        given("androidCommon_ajaxSavePartInfo", "name", "机油", "no", "JY01", "minStore", "5");
        MainActivity main = startMain();
        waitUntil(() -> "1".equals(text(main, R.id.remindDepot)));
        assertEquals("0", text(main, R.id.remindMaintain));

        // labels and screens are parallel arrays: the label at index i must open the screen at
        // index i, so an entry added to one needs its partner at the same index in the other.
        String[] labels = {"维修开单", "洗车开单", "销售开单", "车检开单", "维修单据", "洗车单据", "销售单据", "车检单据",
                "采购进货", "盘点开单", "客户信息", "车辆信息", "采购单据", "盘点单据", "会员卡", "预约", "服务项目", "零配件",
                "库房数据", "优惠券", "新客回访", "车主推广", "营业外收支", "查车单"};
        Class<?>[] screens = {RepairRegisterAddActivity.class, WashCarAddActivity.class, OutDepotSaleAddActivity.class,
                RepairCarCheckActivity.class, RepairRegisterListActivity.class, WashCarListActivity.class,
                OutDepotSaleListActivity.class, CarCheckListActivity.class, InDepotBuyAddActivity.class,
                CheckDepotAddActivity.class, CustomerListActivity.class, CarInfoListActivity.class,
                InDepotBuyListActivity.class, CheckDepotListActivity.class, ClubCardListActivity.class,
                ReservationListActivity.class, ServerItemListActivity.class, PartInfoListActivity.class,
                DepotPartInfoActivity.class, WeiCouponActivity.class, NewCustomerListActivity.class,
                CustomerPartnerListActivity.class, OtherGainPayListActivity.class, ExamCarListActivity.class};
        TableLayout menu = main.findViewById(R.id.funItemTable);
        for (int i = 0; i < labels.length; i++) {
            // find returns the label's view, and its parent cell takes the press; passing the
            // label as the assertion message names the entry that failed.
            press(((View) find(menu, labels[i]).getParent()));
            assertNotNull(labels[i], nextStarted(screens[i]));
        }
        // Parallel arrays again: the reminder row at index i must start the screen at index i.
        int[] reminders = {R.id.remindMaintainItem, R.id.remindInsureItem, R.id.remindDepotItem};
        Class<?>[] reminderScreens = {RemindMaintainActivity.class, RemindInsureActivity.class, RemindDepotActivity.class};
        for (int i = 0; i < reminders.length; i++) {
            press(main.findViewById(reminders[i]));
            assertNotNull(nextStarted(reminderScreens[i]));
        }
    }

    /**
     * jishi01's menu is searched for six labels in a fixed order; the expected string holds only
     * the first four, each followed by a space, so 维修开单 and 会员卡 must be absent.
     */
    @Test
    public void homeMenuShowsOnlyTheUsersEntries() {
        pressLogin("jishi01", "654321", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, waitForStart(MainActivity.class)).setup().get();
        StringBuilder shown = new StringBuilder();
        TableLayout menu = main.findViewById(R.id.funItemTable);
        for (String label : new String[] {"洗车开单", "洗车单据", "客户信息", "车辆信息", "维修开单", "会员卡"}) {
            shown.append(find(menu, label) != null ? label + " " : "");
        }
        assertEquals("洗车开单 洗车单据 客户信息 车辆信息 ", shown.toString());
    }

    /** The app reads its configuration at its first request: a freshly started app reads it again. */
    private static void freshConfiguration() throws ReflectiveOperationException {
        // The cached instance lives in the static field systemConfiguration; set's first argument
        // is null because the field is static, and setAccessible allows the write whatever the
        // field's access modifier.
        Field instance = SystemConfiguration.class.getDeclaredField("systemConfiguration");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Opens the fourth bottom tab (child 3), then its my-info entry, and returns the screen that
     * entry starts; callers pass the home screen from startMain.
     */
    private static MyInfoActivity openMyInfo(MainActivity main) {
        press(((TableRow) main.findViewById(R.id.main_bottom)).getChildAt(3));
        waitUntil(() -> true);
        press(main.findViewById(R.id.activity_more_info));
        return open(MyInfoActivity.class);
    }

    /**
     * Types the old, new and repeated new password into their three fields in that order, then
     * presses the change button.
     */
    private static void fillPasswords(Activity change, String old, String newOne, String again) {
        type(change.findViewById(R.id.activity_acc_old_password), old);
        type(change.findViewById(R.id.activity_acc_new_password), newOne);
        type(change.findViewById(R.id.activity_acc_new_password_again), again);
        press(change.findViewById(R.id.activity_info_change_password_button));
    }

    /**
     * One service row in the shape a repair order saves: an empty id marks a new row, discount is
     * fixed at 1, and repairPersonId lists person ids separated by commas.
     */
    private static JSONObject work(String name, String price, String time, String persons) {
        return new JSONObject().element("id", "").element("serverItemName", name).element("workPrice", price)
                .element("workTime", time).element("discount", "1").element("repairPersonId", persons);
    }

    /**
     * Posts an order directly to the server's repair-order save handler instead of going through a
     * screen; the rows travel as one JSON array string in serverArray.
     */
    private void saveOrder(String carId, String time, JSONObject... works) {
        given("androidCommon_ajaxSaveRepairRegister", "carId", carId, "createBillTime", time,
                "serverArray", net.sf.json.JSONArray.fromObject(works).toString());
    }
}
