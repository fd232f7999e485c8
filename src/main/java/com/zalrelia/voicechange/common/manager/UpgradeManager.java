package com.zalrelia.voicechange.common.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.zalrelia.voicechange.Session;
import com.zalrelia.voicechange.api.PostRequest_Interface;
import com.zalrelia.voicechange.api.Request;
import com.zalrelia.voicechange.api.SchedulersCompat;
import com.zalrelia.voicechange.api.response.ResultTBean;
import com.zalrelia.voicechange.api.response.ResultUpgradeInfo;
import com.zalrelia.voicechange.retrofit.RetrofitManager;
import com.zalrelia.voicechange.service.DownLoadApkService;
import com.zalrelia.voicechange.util.SafeConsumer;
import com.zalrelia.voicechange.util.T;
import com.zalrelia.voicechange.util.Utils;

/**
 * App upgrade: asks the server for the latest version (APP_UPGRADE), offers it when it is newer
 * than the installed one (Session), and hands the download to DownLoadApkService, which checks the
 * MD5 and opens the installer. A forced update cannot be dismissed and is asked again
 * (needForceUpdate) until the app is updated.
 */
public class UpgradeManager {

    private final Activity activity;
    private AlertDialog dialog;
    private boolean forceUpdate;

    public UpgradeManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param manual unused: the only caller's check is the silent one on start and resume
     */
    public void upgrade(boolean manual) {
        // a forced update is asked again on every resume, but never twice at once
        if (dialog != null && dialog.isShowing()) return;
        RetrofitManager.getService(PostRequest_Interface.class).get_upgrade_info(new Request<>())
                .compose(SchedulersCompat.<ResultTBean<ResultUpgradeInfo>>applyApiSchedulers())
                .subscribe(new SafeConsumer<ResultTBean<ResultUpgradeInfo>>() {
                    @Override
                    public void accept(ResultTBean<ResultUpgradeInfo> result) {
                        ResultUpgradeInfo info = result.getData();
                        boolean offered = info.isNeedUpdate()
                                && isNewer(info.getAppVersion(), Session.getInstance().getVersionName());
                        forceUpdate = offered && info.isNeedForceUpdate();
                        if (offered && !activity.isFinishing()) {
                            showUpgradeDialog(info);
                        }
                    }
                });
    }

    /**
     * True while the server asks for a forced update of this version.
     */
    public boolean needForceUpdate() {
        return forceUpdate;
    }

    public void release() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void showUpgradeDialog(final ResultUpgradeInfo info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + info.getAppVersion())
                .setMessage(info.getVersionDes())
                .setCancelable(!info.isNeedForceUpdate())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Intent intent = new Intent(activity, DownLoadApkService.class);
                        intent.putExtra(DownLoadApkService.DOWNLOADURL, info.getUpgradeUrl());
                        intent.putExtra(DownLoadApkService.MD5_HASH, info.getMd5Hash());
                        intent.putExtra(DownLoadApkService.DOWNLOAD_WITH_NOTIFY, false);
                        intent.putExtra(DownLoadApkService.DOWNLOAD_FILE_NAME, "appUpgrade_" + info.getAppVersion() + ".apk");
                        activity.startService(intent);
                        T.showShort("正在下载新版本");
                    }
                });
        if (!info.isNeedForceUpdate()) {
            builder.setNegativeButton("以后再说", null);
        }
        dialog = builder.show();
    }

    /**
     * Compares dotted versions number by number: "1.0.10" is newer than "1.0.9", "1.1" than
     * "1.0.5"; a missing part counts as 0.
     */
    static boolean isNewer(String offered, String installed) {
        String[] a = offered.split("\\."), b = installed.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Utils.parseInt(a[i]) : 0, y = i < b.length ? Utils.parseInt(b[i]) : 0;
            if (x != y) return x > y;
        }
        return false;
    }
}
