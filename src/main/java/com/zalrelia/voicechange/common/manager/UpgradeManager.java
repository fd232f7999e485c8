package com.zalrelia.voicechange.common.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalrelia.voicechange.Session;
import com.zalrelia.voicechange.api.PostRequest_Interface;
import com.zalrelia.voicechange.api.Request;
import com.zalrelia.voicechange.api.SchedulersCompat;
import com.zalrelia.voicechange.api.response.ResultTBean;
import com.zalrelia.voicechange.api.response.ResultUpgradeInfo;
import com.zalrelia.voicechange.retrofit.RetrofitManager;
import com.zalrelia.voicechange.service.DownLoadApkService;
import com.zalrelia.voicechange.util.L;
import com.zalrelia.voicechange.util.SafeConsumer;
import com.zalrelia.voicechange.util.T;

import io.reactivex.disposables.Disposable;

/**
 * App upgrade: asks the server for the latest version (APP_UPGRADE), offers it when it is newer
 * than the installed one (Session), and hands the download to DownLoadApkService, which checks the
 * MD5 and opens the installer. A forced update (versionStatus 1) cannot be dismissed and is asked
 * again (needForceUpdate) until the app is updated.
 */
public class UpgradeManager {
    private static final String TAG = "UpgradeManager";

    private final Activity activity;
    private Disposable disposable;
    private AlertDialog dialog;
    private boolean forceUpdate;

    public UpgradeManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param manual a check the user asked for: also says when the app is up to date or the check
     *               failed. The automatic check stays silent then.
     */
    public void upgrade(final boolean manual) {
        // One check or one dialog at a time: a forced update is asked again on every resume.
        if (disposable != null && !disposable.isDisposed()) return;
        if (dialog != null && dialog.isShowing()) return;
        RetrofitManager.getService(PostRequest_Interface.class).get_upgrade_info(new Request<>())
                .compose(SchedulersCompat.<ResultTBean<ResultUpgradeInfo>>applyApiSchedulers())
                .subscribe(new SafeConsumer<ResultTBean<ResultUpgradeInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposable = d;
                    }

                    @Override
                    public void accept(ResultTBean<ResultUpgradeInfo> result) {
                        disposable = null;
                        ResultUpgradeInfo info = result.getData();
                        boolean offered = info != null && info.isNeedUpdate()
                                && isNewer(info.getAppVersion(), Session.getInstance().getVersionName());
                        forceUpdate = offered && info.isNeedForceUpdate();
                        if (offered) {
                            showUpgradeDialog(info);
                        } else if (manual) {
                            T.showShort("已是最新版本");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        disposable = null;
                        if (manual) T.showShort("检查更新失败");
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
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    private void showUpgradeDialog(final ResultUpgradeInfo info) {
        if (activity.isFinishing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + info.getAppVersion())
                .setMessage(info.getVersionDes())
                .setCancelable(!info.isNeedForceUpdate())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        startDownload(info);
                    }
                });
        if (!info.isNeedForceUpdate()) {
            builder.setNegativeButton("以后再说", null);
        }
        if (!TextUtils.isEmpty(info.getUpgradeImgUrl())) {
            ImageView image = new ImageView(activity);
            image.setAdjustViewBounds(true);
            Glide.with(activity).load(info.getUpgradeImgUrl()).into(image);
            builder.setView(image);
        }
        dialog = builder.show();
    }

    private void startDownload(ResultUpgradeInfo info) {
        if (TextUtils.isEmpty(info.getUpgradeUrl())) {
            L.e(TAG, "upgrade info without url");
            T.showShort("下载失败");
            return;
        }
        Intent intent = new Intent(activity, DownLoadApkService.class);
        intent.putExtra(DownLoadApkService.DOWNLOADURL, info.getUpgradeUrl());
        intent.putExtra(DownLoadApkService.MD5_HASH, info.getMd5Hash());
        intent.putExtra(DownLoadApkService.DOWNLOAD_WITH_NOTIFY, false);
        intent.putExtra(DownLoadApkService.DOWNLOAD_FILE_NAME, "appUpgrade_" + info.getAppVersion() + ".apk");
        activity.startService(intent);
        T.showShort("正在下载新版本");
    }

    /**
     * Compares dotted versions number by number: "1.0.10" is newer than "1.0.9", "1.1" than
     * "1.0.5". Non-digits separate numbers; a missing part counts as 0.
     */
    static boolean isNewer(String offered, String installed) {
        if (TextUtils.isEmpty(offered)) return false;
        if (TextUtils.isEmpty(installed)) return true;
        String[] a = offered.trim().replaceFirst("^\\D+", "").split("\\D+");
        String[] b = installed.trim().replaceFirst("^\\D+", "").split("\\D+");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = part(a, i);
            long y = part(b, i);
            if (x != y) return x > y;
        }
        return false;
    }

    private static long part(String[] parts, int i) {
        if (i >= parts.length || parts[i].isEmpty()) return 0;
        try {
            return Long.parseLong(parts[i]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
