package com.zalrelia.voicechange.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * Runtime permissions as an Observable&lt;Boolean&gt; emitting once, on the main thread: true when all
 * the permissions are granted. Granted ones answer at once; the others are requested through a
 * headless fragment of the activity. On a refusal the rationale is shown: as a toast, or, with
 * the settings flag and a permission refused for good ("don't ask again"), as a dialog that offers
 * the app's settings page.
 */
public class Permissions {

    private final FragmentActivity activity;

    private Permissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public static Permissions of(FragmentActivity activity) {
        return new Permissions(activity);
    }

    public Observable<Boolean> request(String rationale, String[] permissions) {
        return request(rationale, false, permissions);
    }

    /**
     * Subscribe on the main thread.
     *
     * @param offerSettings when a permission is refused for good, offer to open the app settings
     */
    public Observable<Boolean> request(final String rationale, final boolean offerSettings, final String[] permissions) {
        return Observable.create(emitter -> {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            PermissionsFragment fragment = new PermissionsFragment();
            fragment.emitter = emitter;
            fragment.rationale = rationale;
            fragment.offerSettings = offerSettings;
            activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNowAllowingStateLoss();
            fragment.requestPermissions(missing.toArray(new String[0]), 1);
        });
    }

    /**
     * Headless fragment that asks for the permissions of one request and receives the answer.
     */
    public static class PermissionsFragment extends Fragment {
        ObservableEmitter<Boolean> emitter;
        String rationale;
        boolean offerSettings;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            final Activity activity = getActivity();
            boolean granted = grantResults.length > 0;
            boolean refusedForGood = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    refusedForGood |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
                }
            }
            if (!granted && offerSettings && refusedForGood) {
                new AlertDialog.Builder(activity)
                        .setMessage(rationale)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("去设置", (dialog, which) -> activity.startActivity(new Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null))))
                        .show();
            } else if (!granted) {
                T.showShort(rationale);
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            emitter.onNext(granted);
            emitter.onComplete();
        }
    }
}
