/*
 * Startup screen that checks the SDK configuration and app updates before reporting an init result
 * through CallbackRegistry. onCreate registers DownloadReceiver and calls checkUpdate, which
 * fetches the config; UpdateConfigCallback loads it, sets ready and calls checkDownloadState,
 * which asks TbUpdateService for the download state. The check broadcast reaches DownloadReceiver,
 * which either shows a downloading message or fetches app info for UpdateCheckCallback, and that
 * path ends in handleUpdateInfo or handleCheckFailed. The dialogs along the way are built here,
 * and their buttons are small listener classes that retry, open the update or exit with a code.
 */
package com.garlator.sdk.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garlator.sdk.bean.UpdateInfo;
import com.garlator.sdk.requests.ConfigRequests;
import com.garlator.sdk.requests.GsiConfigRequests;
import com.garlator.sdk.service.TbUpdateService;
import com.garlator.sdk.util.CallbackRegistry;
import com.garlator.sdk.util.DeviceInfo;
import com.garlator.sdk.util.NetworkUtils;
import com.garlator.sdk.util.ResourceUtil;
import com.garlator.sdk.widget.AlertDialogBuilder;

/**
 * 功能：SDK中心页
 */
public class TbSdkCenterActivity extends TbBaseActivity {
    /**
     * Status line that startDownload and DownloadReceiver make visible, with the updating message,
     * once a download is under way.
     */
    TextView statusText;
    /**
     * Read from the launching intent with a default of true; when true, a failed update check
     * exits with code 3 instead of offering a retry.
     */
    boolean isAccept;
    /**
     * Used by DownloadReceiver to fetch app update info after the download check.
     */
    ConfigRequests updateRequester;
    /**
     * Set to false after an update is opened or declined, and back to true by UpdateConfigCallback
     * once a config is loaded.
     */
    boolean ready = true;
    /**
     * Guard in handleUpdateInfo so that only one update dialog shows at a time; the confirm and
     * exit listeners clear it.
     */
    boolean isUpdating = false;
    /**
     * Fetches the encrypted server config; the reply goes to UpdateConfigCallback.
     */
    private GsiConfigRequests configRequester;

    /**
     * Created with the field so that onCreate can register it and onDestroy can unregister the
     * same instance.
     */
    private BroadcastReceiver downloadReceiver = new DownloadReceiver(
            this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the platform rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutId(this, "tb_startup_view"));
        statusText = (TextView) findViewById(ResourceUtil.getViewId(this,
                "tb_tv_startup"));
        Intent intent = getIntent();
        isAccept = intent.getBooleanExtra("isAccept", true);
        configRequester = new GsiConfigRequests(this);
        updateRequester = new ConfigRequests(this);
        // Registered once, as onDestroy unregisters it once.
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("com.garlator.sdk.action.DOWNLOAD_COMPLETE");
        intentfilter.addAction("com.garlator.sdk.action.ACTION_CHECK_DOWNLOAD");
        // Registered before checkUpdate, so the receiver is already listening when any service
        // broadcast comes back.
        TbSdkCenterActivity.this.registerReceiver(
                downloadReceiver, intentfilter);
        checkUpdate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the market page or an installer after an update was opened leaves ready
        // false, so the download state is queried again.
        if (!ready) {
            checkDownloadState();
        }
    }

    final void checkUpdate() {
        // With no network no request is sent; the user gets a retry-or-exit dialog instead.
        if (!NetworkUtils.isNetworkConnected(this)) {
            showNetworkError();
            return;
        }
        configRequester
                .fetchGsiConfig(new UpdateConfigCallback(
                        this));
    }

    final void checkDownloadState() {
        if (!NetworkUtils.isNetworkConnected(this)) {
            showNetworkError();
            return;
        }
        // The service answers asynchronously; DownloadReceiver listens for this same action
        // string.
        Intent checkIntent = new Intent(this,
                TbUpdateService.class);
        checkIntent.putExtra("action", "com.garlator.sdk.action.ACTION_CHECK_DOWNLOAD");
        TbSdkCenterActivity.this.startService(checkIntent);
    }

    // true only when the market app is installed with a version code above 107
    final boolean isMarketInstalled() {
        // Any lookup failure, including the package not being installed at all, counts as not
        // installed.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo installedPack = pm.getPackageInfo(
                    "com.garlator.tui", 0);
            if (installedPack.versionCode > 107) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Passes the URL to TbUpdateService with the start-download action and shows the updating
     * message; the download itself runs in the service.
     */
    private void startDownload(UpdateInfo updateInfo) {
        Intent downloadIntent = new Intent(this,
                TbUpdateService.class);
        downloadIntent.putExtra("url", updateInfo.url);
        downloadIntent.putExtra("action", "com.garlator.sdk.action.ACTION_START_DOWNLOAD");
        TbSdkCenterActivity.this.startService(downloadIntent);
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(resolveText("tb_app_update_msg"));
    }

    private void showNetworkError() {
        // Not cancelable, so the user must choose either retry, which reruns checkUpdate, or exit
        // with code 3.
        new AlertDialogBuilder(this).setCancelable(false)
                .setTitle(resolveText("tb_base_tip"))
                .setMessage(resolveText("tb_app_update_net"))
                .setPositiveButton(resolveText("tb_base_tip_y"),
                        new RetryInitListener(this))
                .setNegativeButton(resolveText("tb_base_tip_n"),
                        new ExitDownloadListener(this)).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Wrapped in try because unregisterReceiver throws IllegalArgumentException when the
            // receiver is not registered.
            unregisterReceiver(downloadReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves a string resource by name through ResourceUtil; the static helpers reach it through
     * an activity argument because the listener classes call them.
     */
    private String resolveText(String key) {
        return getResources().getString(
                ResourceUtil.getStringId(this, key));
    }

    /**
     * Shown when no config could be loaded, either fresh or saved; retry reruns checkUpdate and
     * exit reports code 3.
     */
    static void showInitError(TbSdkCenterActivity activity) {
        new AlertDialogBuilder(activity).setCancelable(false)
                .setTitle(activity.resolveText("tb_base_tip"))
                .setMessage(activity.resolveText("tb_init_error"))
                .setPositiveButton(activity.resolveText("tb_base_tip_y"),
                        new RetryCheckListener(activity))
                .setNegativeButton(activity.resolveText("tb_base_tip_n"),
                        new ExitErrorListener(activity)).show();
    }

    /**
     * Tells TbUpdateService, through the destroy action, to drop its download; used when the user
     * leaves without updating.
     */
    static void destroyDownload(TbSdkCenterActivity activity) {
        Intent destroyIntent = new Intent(activity,
                TbUpdateService.class);
        destroyIntent.putExtra("action",
                "com.garlator.sdk.action.ACTION_DESTORY_DOWNLOAD");
        activity.startService(destroyIntent);
    }

    /**
     * Lets the listener classes clear the dialog guard so that a later check can show an update
     * dialog again.
     */
    static void resetUpdating(TbSdkCenterActivity activity) {
        activity.isUpdating = false;
    }

    // opens the market app's detail page when possible, otherwise downloads directly
    static void openUpdate(TbSdkCenterActivity activity, UpdateInfo updateInfo) {
        // Both an eligible market app and a non-empty appleId are needed; if starting the detail
        // activity throws, the code falls back to a direct download.
        if (activity.isMarketInstalled()
                && !TextUtils.isEmpty(updateInfo.appleId)) {
            try {
                Intent intent = new Intent();
                // Required when the market detail page is to open in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName comp = new ComponentName(
                        "com.garlator.tui",
                        "com.sand.android.pc.ui.market.detail.AppDetailActivity_");
                intent.setComponent(comp);
                intent.putExtra("extraPackageName",
                        activity.getPackageName());
                intent.putExtra("extraChannel",
                        DeviceInfo.getChannel(activity));
                intent.putExtra("extraFrom", "m/u/sdk");
                activity.startActivity(intent);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                activity.startDownload(updateInfo);
                return;
            }
        }
        activity.startDownload(updateInfo);
    }

    /**
     * Package-level access to resolveText, used by DownloadReceiver.
     */
    static String loadText(TbSdkCenterActivity activity, String key) {
        return activity.resolveText(key);
    }

    /**
     * A code of "1" means an update exists, and a compel of "1" makes it mandatory. For example,
     * code "1" with compel "0" shows the optional dialog with update and exit buttons, while code
     * "0" finishes after 2000 ms with init code 1.
     */
    static void handleUpdateInfo(TbSdkCenterActivity activity, UpdateInfo updateInfo) {
        if (updateInfo.code.equals("1")) {
            if (updateInfo.compel.equals("1")) {
                // isUpdating stops a second dialog from opening if another check result arrives
                // while one is already shown.
                if (!activity.isUpdating) {
                    activity.isUpdating = true;
                    // The mandatory dialog has only a confirm button and cannot be cancelled, so
                    // updating is the only choice.
                    new AlertDialogBuilder(
                            activity).setCancelable(false)
                            .setTitle(activity.resolveText("tb_base_tip"))
                            .setMessage(activity
                                    .resolveText("tb_app_must_update_title"))
                            .setPositiveButton(activity
                                            .resolveText("tb_app_update_confirm"),
                                    new MustUpdateConfirmListener(
                                            activity, updateInfo))
                            .show();
                }
            } else {
                if (!activity.isUpdating) {
                    activity.isUpdating = true;
                    new AlertDialogBuilder(
                            activity).setCancelable(false)
                            .setTitle(activity.resolveText("tb_base_tip"))
                            .setMessage(activity
                                    .resolveText("tb_app_update_title"))
                            .setPositiveButton(activity.resolveText("tb_base_tip_y"),
                                    new UpdateConfirmListener(
                                            activity, updateInfo))
                            .setNegativeButton(activity.resolveText("tb_base_tip_n"),
                                    new ExitUpdateListener(
                                            activity)).show();
                }
            }
        } else {
            // Handler() uses the calling thread's Looper; the 2 s pause keeps the screen visible
            // before DelayedExitRunnable exits.
            new Handler().postDelayed(new DelayedExitRunnable(activity), 2000L);
        }
    }

    /**
     * When isAccept is true the activity exits at once with code 3; otherwise the user can retry
     * the download check or exit with code 2.
     */
    static void handleCheckFailed(TbSdkCenterActivity activity) {
        if (activity.isAccept) {
            CallbackRegistry.notifyInitFinished(3);
            activity.finish();
            return;
        }
        new AlertDialogBuilder(activity).setCancelable(false)
                .setTitle(activity.resolveText("tb_base_tip"))
                .setMessage(activity.resolveText("tb_check_failed"))
                .setPositiveButton(activity.resolveText("tb_base_tip_y"),
                        new RetryDownloadListener(
                                activity))
                .setNegativeButton(activity.resolveText("tb_base_tip_n"),
                        new ExitClickListener(
                                activity)).show();
    }
}
