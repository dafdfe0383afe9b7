/*
 * Gates user actions on login state and on permission strings read from SessionPrefs, and shows a
 * loading dialog or a centered popup only when loading lasts past an 800 ms delay. Both show
 * methods set the shared DialogLauncher.loading flag, then check it again on the UI thread after
 * the delay, so nothing appears if the flag has been cleared by then. The checks that need a login
 * send "showLogin" to the BaseActivity handler when no credentials are saved; the require* checks
 * also open TipInfoActivity with a no-permission message when the check fails.
 */
package com.ralralia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.ralralia.activity.BaseActivity;
import com.ralralia.activity.TipInfoActivity;

import java.util.Timer;
import java.util.TimerTask;

public class PermissionChecker {
    /**
     * Kept between calls so showCenteredPopup receives the previous window and hidePopup dismisses
     * the current one.
     */
    public static PopupWindow popupWindow;

    /**
     * Replaced on each showLoadingDelayed call.
     */
    public static Thread loadingThread;
    /**
     * The wait runs on a background thread so the UI thread is not blocked, and it hands back
     * through runOnUiThread because LoadingDialog must be shown there.
     */
    public static void showLoadingDelayed(Activity activity) {
        DialogLauncher.loading = true;
        loadingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupted sleep is only logged, and the flag check below still runs.
                    Thread.sleep(800);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //延迟后仍在加载才显示
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (DialogLauncher.loading) {
                            LoadingDialog.showDialog(activity, "加载中...");
                        }
                    }
                });
            }
        });
        loadingThread.start();
    }




    public static void hideLoading(Activity activity) {
        DialogLauncher.dismissDialogs();

        LoadingDialog.hideDialog(activity);
    }

    /**
     * Same delayed pattern as showLoadingDelayed, but driven by a one-shot Timer. The timer thread
     * cannot touch views, so the show is posted to the decor view's queue.
     */
    public static void showPopupDelayed(Activity activity) {
        DialogLauncher.loading = true;
        Timer popupTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Cancelling inside the task ends the Timer thread after this single run.
                popupTimer.cancel();
                activity.getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        //延迟后仍在加载才显示
                        if (DialogLauncher.loading) {
                            popupWindow = UiHelper.showCenteredPopup(activity, popupWindow);
                        }
                    }
                });

            }
        };
        popupTimer.schedule(task, 800);
    }

    public static void hidePopup(Activity activity) {
        DialogLauncher.dismissDialogs();

        UiHelper.dismissPopupDeferred(activity, popupWindow);
    }



    /**
     * Returns true only when a login is saved and the stored permission string contains the
     * permission as a substring; for example, "add" matches any string containing "add". The cast
     * requires the caller to be a BaseActivity.
     */
    public static boolean requirePermission(Activity activity, String permission) {
        String text;
        if (SessionPrefs.getSavedCredentials(activity)[0].equals("")) {
            text = "showLogin";
            BaseActivity activity1 = (BaseActivity) activity;
            Message message = new Message();
            message.obj = text;
            activity1.aHandler.sendMessage(message);
            return false;
        }
        String permissionStr = SessionPrefs.getPermission(activity);
        if (permissionStr.contains(permission)) {
            return true;
        } else {
            Intent intent = new Intent(activity, TipInfoActivity.class);
            intent.putExtra("str", "你没有该操作的权限");
            activity.startActivity(intent);
        }
        return false;
    }

    /**
     * Shows a long toast while loading is flagged and returns the flag, so callers continue only
     * on false.
     */
    public static Boolean checkPageLoaded(Context context) {
        if (DialogLauncher.loading) {
            Toast.makeText(context, "页面还未加载完成，请稍等", Toast.LENGTH_LONG).show();
        }
        return DialogLauncher.loading;
    }


    public static boolean hasRolePermission(Activity activity, String role) {
        String funcStr = SessionPrefs.getShopFunc(activity);
        return funcStr.contains(role);
    }

    /**
     * Same login prompt as requirePermission, but a missing permission just returns false without
     * opening TipInfoActivity.
     */
    public static boolean checkLoginPermission(Activity activity,String permission) {
        String text;
        if (SessionPrefs.getSavedCredentials(activity)[0].equals("")) {
            text = "showLogin";
            BaseActivity activity1 = (BaseActivity) activity;
            Message message = new Message();
            message.obj = text;
            activity1.aHandler.sendMessage(message);
            return false;
        }
        String permissionStr = SessionPrefs.getPermission(activity);
        if (permissionStr.contains(permission)) {
            return true;
        }
        return false;
    }

    /**
     * Makes no login check; it only does a substring test on the shop function string.
     */
    public static boolean requireRolePermission(Activity activity, String permission) {
        String funcStr = SessionPrefs.getShopFunc(activity);
        if (funcStr.contains(permission)) {
            return true;
        } else {
            Intent intent = new Intent(activity, TipInfoActivity.class);
            intent.putExtra("str", "你没有该操作的权限");
            activity.startActivity(intent);
        }
        return false;
    }

    /**
     * The saved user id equal to userId also passes. For example, a missing permission with both
     * ids "42" returns true.
     */
    public static boolean requireTypedPermission(Activity activity, String permission, String userId) {
        String text;
        if (SessionPrefs.getSavedCredentials(activity)[0].equals("")) {
            text = "showLogin";
            BaseActivity activity1 = (BaseActivity) activity;
            Message message = new Message();
            message.obj = text;
            activity1.aHandler.sendMessage(message);
            return false;
        }
        String permissionStr = SessionPrefs.getPermission(activity);
        if (permissionStr.contains(permission)) {
            return true;
        }
        if (SessionPrefs.getUserId(activity).equals(userId)) {
            return true;
        }
        Intent intent = new Intent(activity, TipInfoActivity.class);
        intent.putExtra("str", "你没有该操作的权限");
        activity.startActivity(intent);
        return false;
    }

    /**
     * Silent substring check, with no login check and no UI.
     */
    public static boolean hasPermission(Activity activity, String permission) {
        String permissionStr = SessionPrefs.getPermission(activity);
        if (permissionStr.contains(permission)) {
            return true;
        }
        return false;
    }
}
