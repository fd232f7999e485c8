package com.zalrelia.voicechange;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.zalrelia.voicechange.api.ApiException;
import com.zalrelia.voicechange.common.Commons;
import com.zalrelia.voicechange.presenter.BasePresenter;
import com.zalrelia.voicechange.presenter.BaseView;
import com.zalrelia.voicechange.util.L;
import com.zalrelia.voicechange.util.Utils;
import com.zalrelia.voicechange.util.ViewUtils;
import com.zalrelia.voicechange.widget.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of every screen. Creates the presenter named by the generic type argument and attaches it,
 * registers with EventBus when the class has @Subscribe methods, and supplies the BaseView
 * defaults (loading dialog, error messages, forced logout on code 110).
 */
public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity implements BaseView {

    private static final String TAG = "BaseActivity";

    /**
     * Null for screens declared without a presenter type argument.
     */
    private T presenter;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter(getClass());
        if (presenter != null) {
            presenter.onAttach(this);
        }
        register(this);
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        hideLoading();
        if (presenter != null) {
            presenter.onDetach();
        }
        super.onDestroy();
    }

    public T getPresenter() {
        return presenter;
    }

    // ---- BaseView ----

    @Override
    public boolean isActive() {
        return !isDestroyed() && !isFinishing();
    }

    @Override
    public void showLoading() {
        if (!isActive()) return;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showError(Throwable e) {
        handleError(this, e);
    }

    // ---- navigation ----

    public void showActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void showActivity(Class<? extends Activity> clazz, Bundle extras) {
        startActivity(new Intent(this, clazz).putExtras(extras));
    }

    /**
     * Starts the screen and closes this one.
     */
    public void skipActivity(Class<? extends Activity> clazz) {
        showActivity(clazz);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        applyCloseTransition();
    }

    /**
     * Runs when the screen closes; the default slides it out to the right, the counterpart of
     * ViewUtils.anima("right-in", ...).
     */
    protected void applyCloseTransition() {
        ViewUtils.anima("right-out", this);
    }

    // ---- shared with BaseFragment ----

    /**
     * Default error handling: code 110 (login expired) signs the user out and opens the login
     * screen; any other server error shows its message; a failed connection shows a network
     * message. (util.T is named in full: here T is the presenter type variable.)
     */
    static void handleError(Activity activity, Throwable e) {
        L.e(TAG, "request failed: " + e);
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            if (apiException.getErrorCode() != Commons.RESPONSE_LOGIN_OUT) {
                com.zalrelia.voicechange.util.T.showShort(apiException.getMessage());
            } else if (!User.get().isVisitor() || User.get().hasToken()) {
                // several requests may fail with 110 at once: the first signs out and opens login
                Utils.signOut(activity);
                com.zalrelia.voicechange.util.T.showShort("登录已失效，请重新登录");
                Utils.startLogin(activity);
            }
        } else if (e instanceof IOException) {
            com.zalrelia.voicechange.util.T.showShort("网络连接失败，请检查网络后重试");
        } else {
            com.zalrelia.voicechange.util.T.showShort("请求失败，请稍后重试");
        }
    }

    /**
     * Instantiates the first type argument, found walking up from clazz, that is a BasePresenter
     * class; null when no class in the chain names one.
     */
    @SuppressWarnings("unchecked")
    static <P> P createPresenter(Class<?> clazz) {
        Class<?> c = clazz;
        while (c != null && c != Object.class) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof Class && BasePresenter.class.isAssignableFrom((Class<?>) arg)) {
                        try {
                            return (P) ((Class<?>) arg).newInstance();
                        } catch (Exception ex) {
                            throw new RuntimeException("cannot create presenter " + arg, ex);
                        }
                    }
                }
            }
            c = c.getSuperclass();
        }
        return null;
    }

    /**
     * Registers with EventBus, which refuses classes without @Subscribe methods.
     */
    static void register(Object subscriber) {
        try {
            EventBus.getDefault().register(subscriber);
        } catch (EventBusException ignored) {
        }
    }
}
