/*
 * A floating overlay window that records the user's voice and replays it through a chosen effect,
 * reverb and background sound, lists the user's own recordings and favourite voice packages, and
 * can be dragged around the screen. Panels are swapped by toggling the visibility of view groups,
 * and the left button works out where to go back to from whichever panel is currently shown.
 * Playback runs on a background HandlerThread that initData creates on the first recording, and a
 * main-thread Handler resets the button when playback finishes. Presenter callbacks fill the
 * package and voice lists. setParams must be called before any drag, and setIsShowing(true) before
 * the snap-to-edge animation will move the window.
 */
package com.zalrelia.voicechange.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrelia.voicechange.Config;
import com.zalrelia.voicechange.R;
import com.zalrelia.voicechange.User;
import com.zalrelia.voicechange.adapter.FloatMyVoiceAdapter;
import com.zalrelia.voicechange.adapter.FloatVPAdapter;
import com.zalrelia.voicechange.adapter.FloatVoiceAdapter;
import com.zalrelia.voicechange.api.entity.VoiceInfo;
import com.zalrelia.voicechange.api.response.FavoriteVoicePackage;
import com.zalrelia.voicechange.api.response.VoicePacketInfo;
import com.zalrelia.voicechange.common.Commons;
import com.zalrelia.voicechange.common.entity.BgSoundType;
import com.zalrelia.voicechange.common.entity.EffectType;
import com.zalrelia.voicechange.common.entity.ReverbType;
import com.zalrelia.voicechange.common.entity.VoiceParamsVO;
import com.zalrelia.voicechange.presenter.impl.FloatManagerContract;
import com.zalrelia.voicechange.presenter.impl.FloatManagerPresenterImpl;
import com.zalrelia.voicechange.service.ShareVoiceService;
import com.zalrelia.voicechange.util.EffectUtils;
import com.zalrelia.voicechange.util.ScreenUtil;
import com.zalrelia.voicechange.util.T;
import com.zalrelia.voicechange.util.Utils;
import com.zalrelia.voicechange.util.ViewUtils;
import com.zalrelia.voicechange.util.WebrtcProcessor;
import com.zalrelia.voicechange.widget.recorder.FileUtil;
import com.zalrelia.voicechange.widget.recorder.RecordThread;
import com.zalrelia.voicechange.widget.recorder.Recorder;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements the presenter's view contract, so the presenter calls the show/hide methods below
 * with request results, and isActive reports the flag set through setIsShowing.
 */
public class FloatMainView extends FrameLayout implements FloatManagerContract.View {
    private static final String TAG = "FloatMainView";
    public static final int STATE_STOP = 0;
    public static final int STATE_START = 1;

    private View.OnClickListener onFloatButtonClickListener;

    /**
     * True while AnchorAnimRunnable is moving the window; onTouchEvent swallows every event in
     * that time so a new drag cannot fight the animation.
     */
    private boolean isAnchoring = false;
    private boolean isShowing = false;
    private WindowManager windowManager = null;
    /**
     * Layout params of the overlay window, supplied by setParams; dragging and anchoring change
     * x/y in place and push them with updateViewLayout, so they must be set before the first
     * touch.
     */
    private WindowManager.LayoutParams mParams = null;
    /**
     * Finger offset inside the view at ACTION_DOWN; subtracting it from the raw screen position
     * keeps the window at the same spot under the finger while dragging.
     */
    private float xInView;
    private float yInView;
    /**
     * Latest raw screen position of the finger, compared with the down position to tell a drag
     * from a tap.
     */
    private float xInScreen;
    private float yInScreen;
    private float xDownInScreen;//手指第一次触摸屏幕的 x 坐标
    private float yDownInScreen;
    private FloatVPAdapter floatVPAdapter;
    private FloatVoiceAdapter floatVoiceAdapter;
    private FloatMyVoiceAdapter floatMyVoiceAdapter;
    private FloatManagerPresenterImpl floatManagerPresenter;

    /**
     * Each name maps to a group of child views in switchView.
     */
    enum ViewName {
        MAIN, MYVOICE, MYCOLLECT, VOICELIST, VOICECHANGE
    }

    /**
     * Replaced in initData, with a leading "none" entry in each list so index 0 is always valid
     * and the modulo in onViewClicked never divides by zero.
     */
    private List<EffectType> mEffects = new ArrayList<>();
    private List<ReverbType> mReverbs = new ArrayList<>();
    private List<BgSoundType> mBgSounds = new ArrayList<>();
    @BindView(R.id.line)
    View line;
    @BindView(R.id.ll_play)
    LinearLayout llPlay;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.recyclerView1)
    RecyclerView recyclerView1;
    @BindView(R.id.recyclerView2)
    RecyclerView recyclerView2;
    @BindView(R.id.tip)
    TextView tip;
    @BindView(R.id.right)
    TextView right;
    @BindView(R.id.left)
    TextView left;
    @BindView(R.id.ll_head)
    ConstraintLayout llHead;
    @BindView(R.id.myVoice)
    TextView myVoice;
    @BindView(R.id.myCollect)
    TextView myCollect;
    @BindView(R.id.ll_foot)
    LinearLayout llFoot;
    @BindView(R.id.ll_foot2)
    LinearLayout llFoot2;
    @BindView(R.id.timeCountDown)
    Chronometer timeCountDown;
    @BindView(R.id.play_image)
    ImageView playImage;
    @BindView(R.id.play)
    TextView play;
    @BindView(R.id.effect)
    TextView effect;
    @BindView(R.id.reverb)
    TextView reverb;
    @BindView(R.id.bgm)
    TextView bgm;
    /**
     * Current index into mEffects, mReverbs and mBgSounds; each tap advances one and wraps around.
     */
    int effectX;
    int reverbX;
    int bgmX;

    public FloatMainView(Context context) {
        super(context);
        initView();

    }

    @Override
    public boolean isActive() {
        return isShowing;
    }

    /**
     * Inflates the layout into this FrameLayout, binds the views, sets up the WebRTC processor at
     * the recorder's sample rate and attaches the presenter; onDetachedFromWindow releases all
     * three.
     */
    private void initView() {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.float_main_window_layout, null);
        addView(rootView);
        ButterKnife.bind(this);
        WebrtcProcessor.init(RecordThread.SAMPLE_RATE);
        floatManagerPresenter = new FloatManagerPresenterImpl();
        floatManagerPresenter.onAttach(this);

        recyclerView.setItemAnimator(new NoAlphaItemAnimator());
        recyclerView1.setItemAnimator(new NoAlphaItemAnimator());
        recyclerView2.setItemAnimator(new NoAlphaItemAnimator());

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView1.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView2.setLayoutManager(new LinearLayoutManager(getContext()));

    }

    /**
     * Forwards to the outside listener; used for the right button and for the left button when the
     * main panel is showing.
     */
    private void onClick(View view) {
        if (onFloatButtonClickListener != null) {
            onFloatButtonClickListener.onClick(view);
        }
    }

    /**
     * Both switchView calls set the left label, so the last call (the target made visible) decides
     * it; for example, MYVOICE to MAIN ends with the MAIN label. The tip is hidden so a loading or
     * error text never carries over to the next panel.
     */
    private void fromToView(ViewName from, ViewName to) {
        tip.setVisibility(GONE);
        switchView(from, GONE);
        switchView(to, VISIBLE);
    }

    /**
     * Only a visible MAIN panel gets the first label; every other panel gets the second one.
     */
    private void setBackText(ViewName viewName, int state) {
        if (viewName == ViewName.MAIN && state == VISIBLE) {
            left.setText("退出");
        } else {
            left.setText("返回");
        }
    }

    /**
     * MAIN and VOICECHANGE share llPlay and line and differ only in the footer, so going MAIN to
     * VOICECHANGE hides and then shows them again, leaving them visible.
     */
    private void switchView(ViewName viewName, int state) {
        setBackText(viewName, state);
        switch (viewName) {
            case MAIN:
                llPlay.setVisibility(state);
                line.setVisibility(state);
                llFoot.setVisibility(state);
                break;
            case MYVOICE:
                recyclerView.setVisibility(state);
                break;
            case MYCOLLECT:
                recyclerView1.setVisibility(state);
                break;
            case VOICELIST:
                recyclerView2.setVisibility(state);
                break;
            case VOICECHANGE:
                llPlay.setVisibility(state);
                line.setVisibility(state);
                llFoot2.setVisibility(state);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.right, R.id.left, R.id.myVoice, R.id.myCollect, R.id.ll_play_image, R.id.effect, R.id.reverb, R.id.bgm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.right:
                // A recording in progress is cancelled before the main panel is left, so the
                // recorder does not keep running behind another panel.
                if (isRecording) {
                    cancelRecorder();
                }
                onClick(view);
                break;
            case R.id.myVoice:
                if (isRecording) {
                    cancelRecorder();
                }
                fromToView(ViewName.MAIN, ViewName.MYVOICE);
                if (floatMyVoiceAdapter == null) {
                    floatMyVoiceAdapter = new FloatMyVoiceAdapter(getContext());
                    recyclerView.setAdapter(floatMyVoiceAdapter);
                }
                break;
            case R.id.myCollect:
                // Visitors are stopped before any panel change or request.
                if (User.get().isVisitor()) {
                    T.showShort("请先登录!");
                    return;
                }
                if (isRecording) {
                    cancelRecorder();
                }
                fromToView(ViewName.MAIN, ViewName.MYCOLLECT);
                // Clears the previous folders so stale entries are not shown while
                // favorite_voice_package is loading.
                if (floatVPAdapter != null) {
                    floatVPAdapter.setList(null);
                }
                floatManagerPresenter.favorite_voice_package();
                break;
            case R.id.left:
                // Back navigation is chosen from the visible panel, tested in this order. The
                // voice list is tested before the collection because it is opened from there, so
                // going back returns to the collection and cancels its pending request. If none
                // match, the main panel is showing and the click goes to the outside listener.
                if (recyclerView.isShown()) {
                    fromToView(ViewName.MYVOICE, ViewName.MAIN);
                    if (floatMyVoiceAdapter != null) {
                        floatMyVoiceAdapter.realeasePlayer();
                    }
                } else if (recyclerView2.isShown()) {
                    floatManagerPresenter.cancelRquestVoiceList();
                    fromToView(ViewName.VOICELIST, ViewName.MYCOLLECT);
                    if (floatVoiceAdapter != null) {
                        floatVoiceAdapter.realeasePlayer();
                    }
                } else if (recyclerView1.isShown()) {
                    fromToView(ViewName.MYCOLLECT, ViewName.MAIN);
                } else if (effect.isShown()) {
                    // Playback and any countdown are stopped. isDelay is cleared because the
                    // disposed timer never reaches onComplete, and otherwise later play taps would
                    // be ignored.
                    if (isPlaying) {
                        cancelPlaySound();
                    }
                    if (timer != null) {
                        timer.dispose();
                    }
                    isDelay = false;
                    fromToView(ViewName.VOICECHANGE, ViewName.MAIN);
                    playImage.setImageResource(R.mipmap.sw_normal);
                    play.setText("点击录音");
                } else {
                    onClick(view);
                }
                break;
            case R.id.ll_play_image:
                // With the effect button hidden the main panel is showing, so this toggles
                // recording. setTimeCountDown reads isRecording before it is flipped: false starts
                // a recording and true finishes it. On the change panel, taps are ignored during
                // the countdown and otherwise toggle playback.
                if (!effect.isShown()) {
                    setTimeCountDown();
                    isRecording = !isRecording;
                } else {
                    if (!isDelay) {
                        if (isPlaying) {
                            cancelPlaySound();
                        } else {
                            playSound();
                        }
                    }
                }
                break;
            case R.id.effect:
                // Example: with three effects and effectX at 2, the pre-increment gives 3 and 3 %
                // 3 wraps back to 0, the "none" entry.
                setChangeVoice(1, ++effectX % mEffects.size());
                break;
            case R.id.reverb:
                setChangeVoice(2, ++reverbX % mReverbs.size());
                break;
            case R.id.bgm:
                setChangeVoice(3, ++bgmX % mBgSounds.size());
                break;
        }
    }

    /**
     * kind 1 is the effect, 2 the reverb and 3 the background sound. The position is stored so
     * the next tap goes on from it.
     */
    private void setChangeVoice(int kind, int position) {
        // The chosen item is stored in mEffect, mReverb or mBgSound, which playSoundRunnable
        // reads, and its name becomes the button label; position must lie within the list.
        switch (kind) {
            case 1:
                effectX = position;
                mEffect = mEffects.get(position);
                effect.setText(mEffect.getName());
                break;
            case 2:
                reverbX = position;
                mReverb = mReverbs.get(position);
                reverb.setText(mReverb.getName());
                break;
            case 3:
                bgmX = position;
                mBgSound = mBgSounds.get(position);
                bgm.setText(mBgSound.getName());
                break;
        }
    }

    @Deprecated
    private void setChangeVoiceVO() {
        String bgFileName = null;
        if (mBgSound != null && mBgSound.getFileName() != null) {
            bgFileName = "file:///android_asset/" + mBgSound.getFileName();
        }
        // Builds the parameters from the current selections, using the temporary recording in the
        // cache folder and an asset URL for the background sound, and passes them to
        // ShareVoiceService through the intent.
        VoiceParamsVO mVoiceParamsVO = new VoiceParamsVO(100, 100, Config.get().getGender(), FileUtil.getCacheRootFile(getContext()) + "/temp.wav", bgFileName, null, mEffect.getIndex(), mReverb == null ? 0 : mReverb.getIndex(),
                mEffect.getPitch(), mEffect.getFrequency(), mEffect.getTremolo_skew(), mEffect.getEcho_delay(), mEffect.getEcho_feedback());
        Intent playIntent = new Intent(getContext(), ShareVoiceService.class);
        playIntent.putExtra(Commons.INTENT_KEY_PARAMS_VO, mVoiceParamsVO);
        getContext().startService(playIntent);
    }

    /**
     * Current selections, written on the main thread and read by playSoundRunnable on the playback
     * thread.
     */
    EffectType mEffect;
    ReverbType mReverb;
    BgSoundType mBgSound;
    /**
     * mMainHandler uses the looper of the thread that runs initData, which is the click thread,
     * and receives the playback-finished message; mHandler runs playSoundRunnable on
     * handlerThread.
     */
    Handler mMainHandler;
    Handler mHandler;

    /**
     * Runs once, on the first recording start, so the handlers and lists exist before any playback
     * or effect tap.
     */
    private void initData() {
        handlerThread = new HandlerThread("playSound");
        handlerThread.start();
        mMainHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (effect.isShown()) {
                    cancelPlayUI();
                }
            }
        };
        mHandler = new Handler(handlerThread.getLooper());
        mEffects = new ArrayList<>();
        EffectType noEffectType = new EffectType(R.mipmap.effect_1, "原声", 0, false, 33, 50, 26);
        mEffects.add(noEffectType);
        mEffects.addAll(Config.get().getFloatWindowEffects());
        mReverbs = new ArrayList<>();
        ReverbType noReverbType = new ReverbType();
        noReverbType.setName("无混响");
        mReverbs.add(noReverbType);
        mReverbs.addAll(Config.get().getFloatWindowReverbs());
        mBgSounds = new ArrayList<>();
        BgSoundType noBgSoundType = new BgSoundType();
        noBgSoundType.setName("无背景音");
        mBgSounds.add(noBgSoundType);
        mBgSounds.addAll(Config.get().getFloatWindowBgSounds());
        // Keeps the lists in step with Config while this view exists; onDetachedFromWindow removes
        // the listener. After a removal the selection resets to index 0 because the removed item
        // may have been selected and later indexes shift.
        Config.get().setDataChangeListener(new Config.DataChangeListener() {
            @Override
            public void onEffectsDataChange(EffectType effectType, boolean isAdd) {
                if (isAdd) {
                    mEffects.add(effectType);
                } else {
                    mEffects.remove(effectType);
                    setChangeVoice(1, 0);
                }
            }

            @Override
            public void onReverbsDataChange(ReverbType reverbType, boolean isAdd) {
                if (isAdd) {
                    mReverbs.add(reverbType);
                } else {
                    mReverbs.remove(reverbType);
                    setChangeVoice(2, 0);
                }
            }

            @Override
            public void onBgSoundsDataChange(BgSoundType bgSoundType, boolean isAdd) {
                if (isAdd) {
                    mBgSounds.add(bgSoundType);
                } else {
                    mBgSounds.remove(bgSoundType);
                    setChangeVoice(3, 0);
                }
            }
        });
        // Selecting index 0 in each list means mEffect, mReverb and mBgSound are non-null before
        // playSoundRunnable reads them.
        setChangeVoice(1, 0);
        setChangeVoice(2, 0);
        setChangeVoice(3, 0);
    }

    /**
     * Flipped in onViewClicked right after setTimeCountDown, and by cancelRecorder.
     */
    boolean isRecording;

    /**
     * When isRecording is true, finishes the recording and opens the change panel; otherwise
     * starts the chronometer and the recorder.
     */
    private void setTimeCountDown() {
        if (isRecording) {
            timeCountDown.stop();
            timeCountDown.setVisibility(GONE);
            playImage.setImageResource(R.mipmap.sw_stop);
            play.setText("播放");
            play.setVisibility(VISIBLE);
            // Passes true here where cancelRecorder passes false, then moves to the voice change
            // panel.
            Recorder.getInstance().completeRecord(getContext(), true);
            fromToView(ViewName.MAIN, ViewName.VOICECHANGE);
        } else {
            if (mHandler == null) {
                initData();
            }
            play.setVisibility(GONE);
            timeCountDown.setVisibility(VISIBLE);
            // Setting the base to the current elapsed time makes the chronometer count up from
            // zero.
            timeCountDown.setBase(SystemClock.elapsedRealtime());
            timeCountDown.start();
            playImage.setImageResource(R.mipmap.sw_play);
            Recorder.getInstance().start(getContext());
        }
    }

    /**
     * Only called while isRecording is true, so the flip clears it. It resets the play button to
     * idle and calls completeRecord with false, but leaves the current panel as it is.
     */
    private void cancelRecorder() {
        isRecording = !isRecording;
        timeCountDown.stop();
        timeCountDown.setVisibility(GONE);
        playImage.setImageResource(R.mipmap.sw_normal);
        play.setText("点击录音");
        play.setVisibility(VISIBLE);
        Recorder.getInstance().completeRecord(getContext(), false);
    }

    boolean isPlaying;
    /**
     * Runs on handlerThread. After EffectUtils.playSound returns it posts to mMainHandler, which
     * resets the button only if the change panel is still showing.
     */
    Runnable playSoundRunnable = new Runnable() {
        @Override
        public void run() {
            String bgFileName = null;
            if (mBgSound.getFileName() != null) {
                bgFileName = "file:///android_asset/" + mBgSound.getFileName();
            }
            EffectUtils.playSound(100, 100, Config.get().getGender(), FileUtil.getCacheRootFile(getContext()) + "/temp.wav", bgFileName,
                    null, mEffect.getIndex(), mReverb.getIndex(),
                    mEffect.getPitch(), mEffect.getFrequency(),
                    mEffect.getTremolo_skew(), mEffect.getEcho_delay(), mEffect.getEcho_feedback());
            if (mMainHandler != null) {
                mMainHandler.sendEmptyMessage(0);
            }
        }
    };

    /**
     * Subscription of the pre-play countdown, disposed on back navigation and on detach.
     */
    Disposable timer;
    /**
     * True during the countdown; onViewClicked ignores play taps while it is set.
     */
    boolean isDelay;
    HandlerThread handlerThread;

    /**
     * Stops any current playback and drops a queued runnable before starting, so only one playback
     * is ever pending.
     */
    private void playSound() {
        EffectUtils.stopPlay();
        if (mHandler != null) {
            mHandler.removeCallbacks(playSoundRunnable);
        }
        int delayTime = Config.get().getDelayTime();
        if (delayTime > 0) {
            isDelay = true;
            // Example with a delay of 3: values 0, 1, 2 and 3 arrive at 0, 1, 2 and 3 seconds, the
            // label shows 3, 2, 1, 1 (Math.max keeps the last at 1), and onComplete starts
            // playback after about 3 seconds.
            Observable.intervalRange(0, delayTime + 1, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                @Override
                public void onSubscribe(Disposable d) {
                    timer = d;
                }

                @Override
                public void onNext(Long aLong) {
                    play.setText("" + Math.max(1, delayTime - aLong));
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                    isDelay = false;
                    realPlaySound();
                }
            });
        } else {
            realPlaySound();
        }
    }

    /**
     * Marks playback as running and queues the runnable on the playback thread.
     */
    private void realPlaySound() {
        isPlaying = true;
        playImage.setImageResource(R.mipmap.sw_play);
        play.setText("停止");
        if (mHandler != null) {
            mHandler.post(playSoundRunnable);
        }
    }

    /**
     * Resets the button right away instead of waiting for the runnable's finished message.
     */
    private void cancelPlaySound() {
        EffectUtils.stopPlay();
        if (mHandler != null) {
            mHandler.removeCallbacks(playSoundRunnable);
        }
        cancelPlayUI();
    }

    /**
     * Shared by manual cancel and by the finished message from mMainHandler.
     */
    private void cancelPlayUI() {
        playImage.setImageResource(R.mipmap.sw_stop);
        play.setText("播放");
        isPlaying = false;
    }


    /**
     * Puts the default packet first, then user and then platform packages, skipping empty groups.
     * The adapter and its item click listener are created only on the first call; later calls just
     * replace the list.
     */
    @Override
    public void showFolders(FavoriteVoicePackage folderBeanList) {
        List<VoicePacketInfo> list = new ArrayList<>();
        list.add(folderBeanList.getDefaultVoicePacket());
        if (!Utils.isEmpty(folderBeanList.getUserPackage()))
            list.addAll(folderBeanList.getUserPackage());
        if (!Utils.isEmpty(folderBeanList.getPlatformPackage()))
            list.addAll(folderBeanList.getPlatformPackage());
        if (floatVPAdapter == null) {
            floatVPAdapter = new FloatVPAdapter(getContext(), list);
            floatVPAdapter.setOnItemClickListener(new FloatVPAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(String id, String packageSource) {
                    fromToView(ViewName.MYCOLLECT, ViewName.VOICELIST);
                    openVPDetail(id, packageSource);
                }
            });
            recyclerView1.setAdapter(floatVPAdapter);
        } else {
            floatVPAdapter.setList(list);
        }
    }

    /**
     * Clears the previous package's voices so they are not shown while the new list loads.
     */
    private void openVPDetail(String id, String packageSource) {
        if (floatVoiceAdapter != null) {
            floatVoiceAdapter.setList(null);
        }
        floatManagerPresenter.getVoiceList(id, packageSource);
    }

    /**
     * Creates the adapter on the first result and reuses it afterwards.
     */
    @Override
    public void showVoiceList(List<VoiceInfo> voiceInfoList) {
        if (floatVoiceAdapter == null) {
            floatVoiceAdapter = new FloatVoiceAdapter(getContext(), voiceInfoList);
            recyclerView2.setAdapter(floatVoiceAdapter);
        } else {
            floatVoiceAdapter.setList(voiceInfoList);
        }
    }

    /**
     * The error text shows only if the voice list panel is still visible, so a late error does not
     * cover another panel.
     */
    @Override
    public void showVoiceListError(Throwable e) {
        if (recyclerView2.isShown()) {
            tip.setVisibility(VISIBLE);
            tip.setText("网络异常");
        }

    }

    /**
     * Shown whatever panel is visible; fromToView hides it again on the next panel change.
     */
    @Override
    public void showLoading() {
        tip.setVisibility(VISIBLE);
        tip.setText("正在加载...");
    }

    @Override
    public void hideLoading() {
        tip.setVisibility(GONE);
    }

    /**
     * Only shown while the collection panel is visible.
     */
    @Override
    public void showError(Throwable e) {
        if (recyclerView1.isShown()) {
            tip.setVisibility(VISIBLE);
            tip.setText("网络异常");
        }
    }

    public void setOnFloatButtonClickListener(View.OnClickListener onFloatButtonClickListener) {
        this.onFloatButtonClickListener = onFloatButtonClickListener;
    }

    /**
     * Must be called before the first drag or anchor, since both write to these params.
     */
    public void setParams(WindowManager.LayoutParams mParams) {
        this.mParams = mParams;
    }

    /**
     * AnchorAnimRunnable stops moving the window once this is false, and isActive returns it.
     */
    public void setIsShowing(boolean isShowing) {
        this.isShowing = isShowing;
    }

    /**
     * Down positions are recorded here as well because a child that handles ACTION_DOWN keeps it
     * from onTouchEvent. A move is taken from the children only when it began in the top 50dp and
     * has gone past the touch slop; after that, onTouchEvent receives the rest of the gesture and
     * drags the window.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                // 触点不在顶部区域时视为滑动列表，不进行拦截，事件分发给 recycleView
                if (yInView > ScreenUtil.dip2px(50)) {
                    return false;
                }
                // Either axis moving further than the system touch slop counts as a drag; smaller
                // moves stay taps for the children.
                if (Math.abs(xDownInScreen - xInScreen) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        || Math.abs(yDownInScreen - yInScreen) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While anchoring, every event is consumed without moving the window.
        if(isAnchoring) return true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                // 手指移动的时候更新悬浮球位置
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                // 拖动过才吸附到边缘
                if (Math.abs(xDownInScreen - xInScreen) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        || Math.abs(yDownInScreen - yInScreen) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    anchorToSide();
                }
                break;
        }
        return true;
    }

    /**
     * Moves the window only when it sits within 15dp of a screen edge or past it, bringing it back
     * to exactly that margin; otherwise the distance is 0. Example: a 1080px screen, a 200px-wide
     * view, a 45px margin and x = 900 give 900 + 200 + 45 ≥ 1080, so xDistance = 1080 − 45 − 900 −
     * 200 = −65.
     */
    private void anchorToSide() {
        isAnchoring = true;
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        final int screenWidth = point.x;
        final int screenHeight = point.y;
        final int halfWidth = getWidth() / 2;
        final int margin = dp2px(15);
        int xDistance = 0;
        int yDistance = 0;

        //只移到边缘
        if (mParams.x < margin) {
            xDistance = margin - mParams.x;
        } else if (mParams.x + getWidth() + margin >= screenWidth) {
            xDistance = screenWidth - margin - mParams.x - getWidth();
        }
        if (mParams.y < margin) {
            yDistance = margin - mParams.y;
        } else if (mParams.y + getHeight() + margin >= screenHeight) {
            yDistance = screenHeight - margin - mParams.y - getHeight();
        }
        Log.e(TAG, "xDistance  " + xDistance + "   yDistance" + yDistance);
        int animTime;
        //根据距离长短画动画时长
        if (Math.abs(xDistance) > Math.abs(yDistance)) {
            animTime = (int) (600 * ((float) xDistance / screenWidth));
        } else {
            animTime = (int) (900 * ((float) yDistance / screenHeight));
        }
        AnchorAnimRunnable anchorAnimRunnable = new AnchorAnimRunnable(Math.abs(animTime), xDistance, yDistance, System.currentTimeMillis());
        post(anchorAnimRunnable);
    }

    /**
     * dp转px
     */
    public int dp2px(float dpValue) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        return (int) (dpValue * displayMetrics.density + 0.5f);
    }

    /**
     * The window's top-left is the finger position minus the offset recorded at ACTION_DOWN. From
     * Android O onward y is kept at or below the status bar height.
     */
    private void updateViewPosition() {
        // 更新浮动窗口位置参数
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);
        // 通知-栏
        int statusBarHeight = ViewUtils.getStatusBarHeight(getContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mParams.y <= statusBarHeight) {
            mParams.y = statusBarHeight;
        }

        Log.e(TAG, "x  " + mParams.x + "   y  " + mParams.y);
        // 手指移动的时候更新小悬浮窗的位置
        windowManager.updateViewLayout(this, mParams);
    }

    /**
     * Records the window's start position when created and, each frame, moves it by the eased
     * share of the distance, then posts itself again after 16ms until animTime has passed.
     */
    private class AnchorAnimRunnable implements Runnable {

        private int animTime;
        private int xDistance;
        private int yDistance;
        private long currentStartTime;
        private Interpolator interpolator;
        private int startX;
        private int startY;

        public AnchorAnimRunnable(int animTime, int xDistance, int yDistance, long currentStartTime) {
            this.animTime = animTime;
            this.currentStartTime = currentStartTime;
            interpolator = new AccelerateDecelerateInterpolator();
            this.xDistance = xDistance;
            this.yDistance = yDistance;
            startX = mParams.x;
            startY = mParams.y;

        }

        @Override
        public void run() {
            // Once the window is no longer showing, the animation stops without touching the
            // window.
            if (!isShowing) {
                return;
            }
            if (System.currentTimeMillis() >= currentStartTime + animTime) {
                //end
                if (mParams.x != startX + xDistance || mParams.y != startY + yDistance) {
                    mParams.x = startX + xDistance;
                    mParams.y = startY + yDistance;
                    windowManager.updateViewLayout(FloatMainView.this, mParams);
                }
                isAnchoring = false;
            } else {
                //更新位置
                float delta = interpolator.getInterpolation((float) (System.currentTimeMillis() - currentStartTime) / animTime);
                //需计算已经移动的xDistance，yDistance
                int xMoveDistance = (int) (xDistance * delta);
                int yMoveDistance = (int) (yDistance * delta);
                Log.e(TAG, "delta:  " + delta + "  xMoveDistance  " + xMoveDistance + "   yMoveDistance  " + yMoveDistance);
                mParams.x = startX + xMoveDistance;
                mParams.y = startY + yMoveDistance;
                windowManager.updateViewLayout(FloatMainView.this, mParams);
                postDelayed(AnchorAnimRunnable.this, 16);
            }
        }
    }

    /**
     * Releases what initView and initData created. Queued callbacks are removed and playback is
     * stopped before handlerThread quits, so nothing queued is left to run on that thread.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        WebrtcProcessor.release();
        floatManagerPresenter.onDetach();
        Recorder.getInstance().release();
        Config.get().setDataChangeListener(null);
        if (timer != null) {
            timer.dispose();
        }
        if (floatVoiceAdapter != null) {
            floatVoiceAdapter.realeasePlayer();
        }
        if (floatMyVoiceAdapter != null) {
            floatMyVoiceAdapter.realeasePlayer();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
        }
        EffectUtils.stopPlay();
        if (handlerThread != null) {
            handlerThread.quit();
        }
    }

    private void stopService() {
        getContext().stopService(new Intent(getContext(), ShareVoiceService.class));
    }


    public interface OnStateChangeListener {
        public void onStateChange(int state);
    }
}
