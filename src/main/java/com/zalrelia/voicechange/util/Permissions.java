package com.zalrelia.voicechange.util;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Runtime permissions as an Observable&lt;Boolean&gt; emitting once, on the main thread: true when all
 * the permissions are granted. Granted ones answer at once; the others are requested through a
 * headless fragment of the activity. On a refusal the rationale is shown: as a toast, or, with
 * the settings flag and a permission refused for good ("don't ask again"), as a dialog that offers
 * the app's settings page.
 */
public class Permissions {

    private static final String FRAGMENT_TAG = "com.zalrelia.voicechange.util.Permissions";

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
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                final String[] needed = missing(permissions);
                if (needed.length == 0) {
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                }
                if (activity.isFinishing()) {
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                PermissionsFragment fragment = fragment();
                fragment.request(needed, new Answer(emitter, rationale, offerSettings));
            }
        });
    }

    /**
     * The permissions of the list not granted yet. WRITE_EXTERNAL_STORAGE grants nothing from
     * Android 11 on (and is refused without asking), so it is not asked for there.
     */
    private String[] missing(String[] permissions) {
        List<String> missing = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (Build.VERSION.SDK_INT >= 30 && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                    continue;
                }
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        return missing.toArray(new String[0]);
    }

    private PermissionsFragment fragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    /**
     * Delivers the result of one request to its subscriber.
     */
    private static class Answer {
        final ObservableEmitter<Boolean> emitter;
        final String rationale;
        final boolean offerSettings;

        Answer(ObservableEmitter<Boolean> emitter, String rationale, boolean offerSettings) {
            this.emitter = emitter;
            this.rationale = rationale;
            this.offerSettings = offerSettings;
        }

        void deliver(Activity activity, String[] permissions, int[] grantResults) {
            boolean granted = permissions.length > 0 && grantResults.length == permissions.length;
            boolean refusedForGood = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    if (activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                        refusedForGood = true;
                    }
                }
            }
            if (!granted && activity != null && !activity.isFinishing()) {
                if (offerSettings && refusedForGood) {
                    showSettingsDialog(activity);
                } else if (rationale != null) {
                    T.showShort(rationale);
                }
            }
            if (!emitter.isDisposed()) {
                emitter.onNext(granted);
                emitter.onComplete();
            }
        }

        private void showSettingsDialog(final Activity activity) {
            new AlertDialog.Builder(activity)
                    .setMessage(rationale)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", activity.getPackageName(), null));
                            try {
                                activity.startActivity(intent);
                            } catch (Exception e) {
                                L.e("Permissions", "no settings screen: " + e);
                            }
                        }
                    })
                    .show();
        }
    }

    /**
     * Headless fragment that asks for permissions and receives the answers.
     */
    public static class PermissionsFragment extends Fragment {

        private final SparseArray<Answer> pending = new SparseArray<>();
        private int nextCode = 1;

        public PermissionsFragment() {
        }

        void request(String[] permissions, Answer answer) {
            int code = nextCode;
            // request codes of a fragment must fit in 16 bits
            nextCode = nextCode >= 0xff ? 1 : nextCode + 1;
            pending.put(code, answer);
            requestPermissions(permissions, code);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            Answer answer = pending.get(requestCode);
            if (answer == null) return;
            pending.remove(requestCode);
            answer.deliver(getActivity(), permissions, grantResults);
        }
    }
}
