/*
 * Runs a voice-changer mixing screen where the user picks a voice effect, an optional reverb and
 * an optional background sound, tunes sliders, and then previews, saves, shares or stores the mix
 * as a custom preset. The choices live in mEffect, mReverb, mBgSound and the two volumes. Every
 * change funnels into playSound, which restarts a CountDownTimer that drives the progress display
 * and posts a runnable to a background HandlerThread that calls EffectUtils.playSound on a cached
 * temp.wav. Saving runs on that same thread, converts the result to MP3, then messages the handler
 * to open the saved-voices screen. init must run before anything calls playSound, and closeFmod
 * tears the thread down once, from back-press or from onDestroy.
 */
package com.zalrelia.voicechange.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.constraint.Group;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrelia.voicechange.AppBarActivity;
import com.zalrelia.voicechange.Config;
import com.zalrelia.voicechange.R;
import com.zalrelia.voicechange.User;
import com.zalrelia.voicechange.common.SPKeys;
import com.zalrelia.voicechange.common.entity.BgSoundType;
import com.zalrelia.voicechange.common.entity.EffectType;
import com.zalrelia.voicechange.common.entity.ReverbType;
import com.zalrelia.voicechange.common.entity.VoiceParamsVO;
import com.zalrelia.voicechange.service.ShareVoiceService;
import com.zalrelia.voicechange.util.DateUtils;
import com.zalrelia.voicechange.util.EffectUtils;
import com.zalrelia.voicechange.util.Mp3Converter;
import com.zalrelia.voicechange.util.SP;
import com.zalrelia.voicechange.util.ScreenUtil;
import com.zalrelia.voicechange.util.Utils;
import com.zalrelia.voicechange.util.VoiceChangeDataUtils;
import com.zalrelia.voicechange.widget.EdittextDialog;
import com.zalrelia.voicechange.widget.IndicatorView;
import com.zalrelia.voicechange.widget.LoadingDialog;
import com.zalrelia.voicechange.widget.ShareTipsDialog;
import com.zalrelia.voicechange.widget.ShareVoiceDialog;
import com.zalrelia.voicechange.widget.pagemenulayout.PageMenuLayout;
import com.zalrelia.voicechange.widget.pagemenulayout.holder.AbstractHolder;
import com.zalrelia.voicechange.widget.pagemenulayout.holder.PageMenuViewHolderCreator;
import com.zalrelia.voicechange.widget.recorder.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Most fields below are bound by ButterKnife in onCreate, so they are null until ButterKnife.bind
 * has run.
 */
public class VoiceChangeActivity extends AppBarActivity {
    @BindView(R.id.sb_progress)
    SeekBar sbProgress;
    @BindView(R.id.tv_play_time)
    TextView tvPlayTime;
    @BindView(R.id.tv_left_time)
    TextView tvLeftTime;
    @BindView(R.id.btn_play)
    ImageButton btnPlay;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.ll_settings)
    RelativeLayout llSettings;
    /**
     * These two scroll panes are looked up with findViewById in onCreate rather than bound, and
     * the effects and background tabs swap their visibility so one is shown after a tab click.
     */
    NestedScrollView include_effects;
    NestedScrollView include_bg_sounds;
    @BindView(R.id.tv_dsp_1)
    TextView tvDsp1;
    @BindView(R.id.tv_dsp_1_value)
    TextView tvDsp1Value;
    @BindView(R.id.sb_dsp_1)
    SeekBar sbDsp1;
    @BindView(R.id.tv_dsp_2)
    TextView tvDsp2;
    @BindView(R.id.tv_dsp_2_value)
    TextView tvDsp2Value;
    @BindView(R.id.sb_dsp_2)
    SeekBar sbDsp2;
    @BindView(R.id.tv_dsp_3)
    TextView tvDsp3;
    @BindView(R.id.tv_dsp_3_value)
    TextView tvDsp3Value;
    @BindView(R.id.sb_dsp_3)
    SeekBar sbDsp3;
    @BindView(R.id.tv_volume_human)
    TextView tvVolumeHuman;
    @BindView(R.id.tv_volume_human_value)
    TextView tvVolumeHumanValue;
    @BindView(R.id.sb_volume_human)
    SeekBar sbVolumeHuman;
    @BindView(R.id.tv_volume_bg)
    TextView tvVolumeBg;
    @BindView(R.id.tv_volume_bg_value)
    TextView tvVolumeBgValue;
    @BindView(R.id.sb_volume_bg)
    SeekBar sbVolumeBg;
    @BindView(R.id.indicatorEffects)
    IndicatorView indicatorEffects;
    @BindView(R.id.indicatorReverb)
    IndicatorView indicatorReverb;
    @BindView(R.id.indicatorBgSounds)
    IndicatorView indicatorBgSounds;
    @BindView(R.id.pageMenuEffects)
    PageMenuLayout pageMenuEffects;
    @BindView(R.id.pageMenuReverb)
    PageMenuLayout pageMenuReverb;
    @BindView(R.id.pageMenuBgSounds)
    PageMenuLayout pageMenuBgSounds;
    @BindView(R.id.rb_effects)
    RadioButton rbEffects;
    @BindView(R.id.rb_bg_sound)
    RadioButton rbBgSound;
    @BindView(R.id.icon_effect)
    ImageView iconEffect;
    @BindView(R.id.tv_curr_effect)
    TextView tvCurrEffect;
    @BindView(R.id.tv_curr_effect2)
    TextView tvCurrEffect2;
    @BindView(R.id.group_dsp_1)
    Group groupDsp1;
    @BindView(R.id.group_dsp_2)
    Group groupDsp2;
    @BindView(R.id.group_dsp_3)
    Group groupDsp3;
    @BindView(R.id.group_volume_human)
    Group groupVolumeHuman;
    @BindView(R.id.group_volume_bg)
    Group groupVolumeBg;
    /**
     * Shown while a VIP-only mix is previewed by a non-VIP user, and hidden when that preview is
     * cut off or ends.
     */
    @BindView(R.id.tv_vip_tips)
    TextView tvVipTips;
    @BindView(R.id.tv_save_setting)
    TextView tvSaveSetting;

    /**
     * Filled by initEffects. Entries from index 16 on are what saveCustomEffectType writes back,
     * so user presets are only ever appended at the end.
     */
    private List<EffectType> mEffects=new ArrayList<>();
    /**
     * 11 and 31 are only initial capacities. VoiceChangeDataUtils fills the lists in place, and
     * the background list stays empty until its tab is first opened.
     */
    private List<ReverbType> mReverbs=new ArrayList<>(11);
    private List<BgSoundType> mBgSounds=new ArrayList<>(31);

    /**
     * mEffect is a clone of the chosen list entry (see setDspValue), so slider edits change only
     * this copy. mReverb and mBgSound are the list entries themselves and are null when nothing is
     * chosen.
     */
    EffectType mEffect;             //效果
    BgSoundType mBgSound;           //背景音
    ReverbType mReverb;             //混响
    int mGender;                    //性别

    /**
     * Selected positions in the three lists, where -1 means none. Effects start at 0 because
     * initEffects selects the first entry, and effects have no "none" state.
     */
    private int lastSelReverbPos = -1;
    private int lastSelEffectPos = 0;
    private int lastSelBgSoundPos = -1;

    /**
     * Voice and background volumes, written from the volume sliders when a drag ends; they start
     * at 100 to match the setProgress(100) calls in init.
     */
    float mVolume=100;
    float mBgVolume=100;

    /**
     * Created in init: timer drives the progress display, and mHandler runs synthesis on
     * handlerThread's looper. closeFmod sets mHandler to null, and the later posts check for that.
     */
    CountDownTimer timer;
    HandlerThread handlerThread;
    Handler mHandler;
    /**
     * Set on the handler thread by saveSoundRunnable just before synthesis writes the WAV there.
     */
    String mSavePath;               //合成文件保存路径
    String voiceCachePath;
    /**
     * 在后台线程合成并播放试听
     */
    Runnable playSoundRunnable = new Runnable() {
        @Override
        public void run() {
            // A null output path makes this a preview only. The engine gets mEffect, mReverb and
            // mBgSound as they are when the runnable runs, not when it was posted, and reverb
            // index 0 when no reverb is chosen.
            EffectUtils.playSound(mVolume, mBgVolume, mGender,
                    FileUtil.getCacheRootFile(VoiceChangeActivity.this) + "/temp.wav",
                    mBgSound == null ? null : "file:///android_asset/" + mBgSound.getFileName(),
                    null,
                    mEffect.getIndex(),
                    mReverb == null ? 0 : mReverb.getIndex(),
                    mEffect.getPitch(), mEffect.getFrequency(), mEffect.getTremolo_skew(), mEffect.getEcho_delay(),
                    mEffect.getEcho_feedback());
        }
    };
    Runnable saveSoundRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: effect "Robot", no reverb, background "Rain" and a time suffix of
            // -143015123 give "Robot-Rain-143015123".
            String fileName = mEffect.getName() + (mReverb == null ? "" : ("-" + mReverb.getName()))
                    + (mBgSound == null ? "" : "-" + mBgSound.getName()) + DateUtils.getFormatDateTime("-HHmmssSSS");
            File file = new File(FileUtil.getMyVoicesFolder(VoiceChangeActivity.this), fileName + ".wav");
            mSavePath = file.getAbsolutePath();
            // Same call as the preview but with mSavePath as the output, so the mix is written as
            // a WAV into the voices folder before conversion.
            EffectUtils.playSound(mVolume, mBgVolume, mGender,
                    FileUtil.getCacheRootFile(VoiceChangeActivity.this) + "/temp.wav",
                    mBgSound == null ? null : "file:///android_asset/" + mBgSound.getFileName(),
                    mSavePath,
                    mEffect.getIndex(),
                    mReverb == null ? 0 : mReverb.getIndex(),
                    mEffect.getPitch(), mEffect.getFrequency(), mEffect.getTremolo_skew(), mEffect.getEcho_delay(),
                    mEffect.getEcho_feedback());
            // startConvert reads the WAV just written and queues message 0. That message is
            // handled on this same thread, so it only runs after this runnable returns, that is
            // after the WAV below is deleted, leaving only the MP3.
            startConvert(fileName);
            file.delete();
        }
    };
    boolean isPlaying;
    LoadingDialog loadingDialog;
    @Override
    protected void onDestroy() {
        // Closed by another path than the back key: the engine is stopped here.
        if (mHandler != null) {
            closeFmod();
        }
        mEffects = null;
        mReverbs = null;
        mBgSounds = null;
        pageMenuBgSounds = null;
        pageMenuEffects = null;
        pageMenuReverb = null;
        include_effects = null;
        include_bg_sounds = null;
        playSoundRunnable = null;
        saveSoundRunnable = null;
        onSeekBarChangeListener = null;
        effectCreator = null;
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView, since it looks the ids up in the inflated
        // layout.
        setContentView(R.layout.activity_voice_change);
        ButterKnife.bind(this);
        include_effects = (NestedScrollView) findViewById(R.id.ll_effects);
        include_bg_sounds = (NestedScrollView) findViewById(R.id.ll_bg_sounds);

        setSwipeBackEnable(false);

        // Gender picks the title here and, in initEffects, which effect list is loaded; 1 gives
        // the male-mode title and any other value the female one.
        mGender = Config.get().getGender();

        if (mGender == 1){
            setTitle("调音台（男生模式）");
        }else {
            setTitle("调音台（女生模式）");
        }

        setMenuIcon(R.mipmap.tyt_doubt);
        // Order matters: init creates the timer and handler that playSound uses, and initEffects
        // ends by calling playSound, so it runs last. Reverbs are loaded up front, while
        // background sounds wait for their tab.
        init();
        initReverbs();
        initEffects();
    }

    @Override
    protected void onActionMenuViewClick() {
        super.onActionMenuViewClick();
        // Opens the mixer help page in the in-app browser when the app-bar menu icon is tapped.
        SimpleBrowserActivity.launch(this,"http://voicechanger.example/useinstruct/mixer/mixer.html","");
    }

    /**
     * Stops a preview by cancelling the progress timer, stopping playback and dropping a
     * not-yet-started play runnable, then resets the play icon and flag. A runnable already
     * running on the handler thread is not interrupted here.
     */
    private void cancelPlaySound(){
        timer.cancel();
        EffectUtils.stopPlay();
        if (mHandler!=null){
            mHandler.removeCallbacks(playSoundRunnable);
        }
        btnPlay.setImageResource(R.mipmap.tyt_stop);
        isPlaying = false;
    }
    @OnClick({R.id.rb_effects, R.id.rb_bg_sound, R.id.btn_save, R.id.btn_play, R.id.btn_share, R.id.tv_save_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_play:
                // Each timer tick sets isPlaying and finish or cancel clears it, so this button
                // toggles between starting a fresh preview and stopping the current one.
                if (!isPlaying){
                    playSound();
                }else {
                    cancelPlaySound();
                }

                break;
            case R.id.btn_save:
                // Utils.checkVip decides, from isVipVoice as last computed by playSound, whether
                // the action may proceed; save, share and preset saving are all gated this way.
                if (Utils.checkVip(this, isVipVoice)){
                    // The preview is stopped before the save is posted with a 200 ms delay; posts
                    // on this looper run one after another, so the save never overlaps a queued
                    // preview.
                    cancelPlaySound();
                    loadingDialog = new LoadingDialog(VoiceChangeActivity.this);
                    loadingDialog.show();
                    if (mHandler != null){
                        mHandler.postDelayed(saveSoundRunnable, 200);
                    }
                }
                break;
            case R.id.btn_share:
                if (Utils.checkVip(this, isVipVoice)){
                    // When the share-tips setting is on, the share dialog opens only from the tips
                    // dialog's positive button; otherwise it opens at once.
                    if (Config.get().isShowShareTips()) {
                        ShareTipsDialog dialog = new ShareTipsDialog(this);
                        dialog.setOnPositiveButtonClickListener(new ShareTipsDialog.OnPositiveButtonClickListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                showShareDialog();
                            }
                        });
                        dialog.show();
                    } else {
                        showShareDialog();
                    }
                }
                break;
            case R.id.rb_effects:
                include_effects.setVisibility(View.VISIBLE);
                include_bg_sounds.setVisibility(View.GONE);
                break;
            case R.id.tv_save_setting:
                if (Utils.checkVip(this, isVipVoice)) {
                    showSaveEffectDialog();
                }
                break;
            case R.id.rb_bg_sound:
                // Background sounds are loaded and their menu built on the first visit to this tab
                // only; later visits find the list non-empty and just swap the panes.
                if (mBgSounds == null || mBgSounds.size() <= 0) {
                    initBgSounds();
                }
                include_effects.setVisibility(View.GONE);
                include_bg_sounds.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Packs the current mix into a VoiceParamsVO with the same arguments a preview uses, including
     * the null output path, and hands it to ShareVoiceDialog.
     */
    private void showShareDialog() {
        ShareVoiceDialog dialog = new ShareVoiceDialog();
        dialog.setVo(new VoiceParamsVO(mVolume, mBgVolume, mGender,
                FileUtil.getCacheRootFile(this) + "/temp.wav",
                mBgSound == null ? null : "file:///android_asset/" + mBgSound.getFileName(),
                null,
                mEffect.getIndex(),
                mReverb == null ? 0 : mReverb.getIndex(),
                mEffect.getPitch(), mEffect.getFrequency(), mEffect.getTremolo_skew(), mEffect.getEcho_delay(),
                mEffect.getEcho_feedback()));
        dialog.show(getSupportFragmentManager());
    }

    private void init() {
        // Synthesis runs on this dedicated looper thread, and runnables posted to mHandler run one
        // at a time in posting order.
        handlerThread = new HandlerThread("playSound");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper()) {
            // Only the message sent by startConvert reaches here; it ends a save by dismissing the
            // loading dialog and opening the saved-voices screen.
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                loadingDialog.dismiss();
                showActivity(MyVoiceActivity.class);
            }
        };

        // Listeners are attached before the volume bars are set to 100, so the programmatic change
        // fires onProgressChanged and fills the value labels. It does not fire
        // onStopTrackingTouch, so no preview starts here.
        sbDsp1.setOnSeekBarChangeListener(onSeekBarChangeListener);
        sbDsp2.setOnSeekBarChangeListener(onSeekBarChangeListener);
        sbDsp3.setOnSeekBarChangeListener(onSeekBarChangeListener);
        sbVolumeHuman.setOnSeekBarChangeListener(onSeekBarChangeListener);
        sbVolumeBg.setOnSeekBarChangeListener(onSeekBarChangeListener);
        sbVolumeHuman.setProgress(100);
        sbVolumeBg.setProgress(100);

        // The recording length in milliseconds sets both the progress bar's range and the timer's
        // duration; Bundle.getLong returns 0 when the key is missing.
        final long time = getIntent().getExtras().getLong("time");
        sbProgress.setMax((int) time);
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
        // The times are durations, so they are formatted without the zone's offset.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        final Date date = new Date();
        // Ticks every 100 ms. Example: with time 12000 and 7000 left, it shows "00:05" played,
        // "00:07" left and progress 5000.
        timer = new CountDownTimer(time, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                isPlaying = true;
                date.setTime(time - millisUntilFinished);
                tvPlayTime.setText(simpleDateFormat.format(date));
                date.setTime(millisUntilFinished);
                tvLeftTime.setText(simpleDateFormat.format(date));
                sbProgress.setProgress((int) (time - millisUntilFinished));
                // A VIP-only mix previewed by a non-VIP user is cut off once 5000 ms have played,
                // and the tip is hidden.
                if ((time - millisUntilFinished) >= 5000 && isVipVoice && !User.get().isVip()) {
                    cancelPlaySound();
                    tvVipTips.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinish() {
                tvVipTips.setVisibility(View.GONE);
                isPlaying = false;
                btnPlay.setImageResource(R.mipmap.tyt_stop);
                // Progress is pinned to the end because the last tick may have fired up to 100 ms
                // before finish.
                sbProgress.setProgress((int) time);
            }
        };
    }

    // 当前参数组合特效是否vip
    boolean isVipVoice;
    /**
     * The mix counts as VIP if any chosen part reports isVipAvailable(): the effect, or the reverb
     * or background when set. The field above holds the last result of this method.
     */
    private void isVipVoice() {
        if (!mEffect.isVipAvailable() && (mReverb == null || !mReverb.isVipAvailable()) && (mBgSound == null || !mBgSound.isVipAvailable())) {
            isVipVoice = false;
        } else {
            isVipVoice = true;
        }
    }

    /**
     * Every selection or slider change ends here. The VIP flag is recomputed, a playing or queued
     * preview is stopped, the timer restarts from zero and one fresh preview runnable is posted,
     * so at most one preview is pending.
     */
    private void playSound() {
        isVipVoice();
        EffectUtils.stopPlay();
        if (mHandler != null) {
            mHandler.removeCallbacks(playSoundRunnable);
        }
        btnPlay.setImageResource(R.mipmap.tyt_beginning);
        timer.start();
        // The tip appears only for a VIP mix when the user is not VIP; onTick cuts such a preview
        // after 5 seconds.
        if (isVipVoice && !User.get().isVip()) {
            tvVipTips.setVisibility(View.VISIBLE);
        } else {
            tvVipTips.setVisibility(View.GONE);
        }
        if (mHandler != null){
            mHandler.post(playSoundRunnable);
        }
    }

    SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()) {
                case R.id.sb_dsp_1:
                    tvDsp1Value.setText("" + progress);
                    break;
                case R.id.sb_dsp_2:
                    tvDsp2Value.setText("" + progress);
                    break;
                case R.id.sb_dsp_3:
                    tvDsp3Value.setText("" + progress);
                    break;
                case R.id.sb_volume_human:
                    tvVolumeHumanValue.setText("" + progress);
                    break;
                case R.id.sb_volume_bg:
                    tvVolumeBgValue.setText("" + progress);
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            switch (seekBar.getId()) {
                case R.id.sb_dsp_1:

                    // Effect index 6 uses the first two sliders for echo delay and echo feedback,
                    // and every other effect maps them to pitch and frequency. The third slider
                    // always sets tremolo skew. These writes go to the clone in mEffect, not to
                    // the list entry.
                    if (mEffect.getIndex() == 6) {
                        mEffect.setEcho_delay(progress);
                    } else {
                        mEffect.setPitch(progress);
                    }
                    break;
                case R.id.sb_dsp_2:
                    if (mEffect.getIndex() == 6) {
                        mEffect.setEcho_feedback(progress);
                    } else {
                        mEffect.setFrequency(progress);
                    }
                    break;
                case R.id.sb_dsp_3:
                    mEffect.setTremolo_skew(progress);
                    break;
                case R.id.sb_volume_human:
                    mVolume = progress;
                    break;
                case R.id.sb_volume_bg:
                    mBgVolume = progress;
                    break;
            }
            playSound();
        }
    };

    private void startConvert(String fileName) {
        // The WAV and MP3 share one base name in the voices folder, and the converter's numeric
        // arguments are passed unchanged. The empty message then lets handleMessage finish the
        // save.
        String wavPath = FileUtil.getMyVoicesFolder(this) + "/" + fileName + ".wav";
        String mp3Path = FileUtil.getMyVoicesFolder(this) + "/" + fileName + ".mp3";
        Mp3Converter.convert(wavPath, mp3Path, 24000, 1, 5);
        if (mHandler != null){
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Kept as a field because the same creator is passed again to updatePageDatas and
     * resetPageDatas when presets are added or removed.
     */
    PageMenuViewHolderCreator effectCreator = new PageMenuViewHolderCreator() {
        @Override
        public AbstractHolder createHolder(View itemView) {
            return new AbstractHolder<EffectType>(itemView) {
                @Override
                protected void initView(View itemView) {
                    tv_name = itemView.findViewById(R.id.tv_name);
                    iv_icon = itemView.findViewById(R.id.iv_icon);
                    iv_vip = itemView.findViewById(R.id.iv_vip);
                    iv_sel = itemView.findViewById(R.id.iv_sel);
                    // Each tile is a quarter of the screen width tall; with the effects menu three
                    // quarters tall, a page holds three rows.
                    itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (ScreenUtil.getScreenWidth() / 4F)));
                }

                private ImageView iv_icon;
                private ImageView iv_vip;
                private ImageView iv_sel;
                private TextView tv_name;

                @Override
                public void bindView(RecyclerView.ViewHolder holder, EffectType data, final int pos) {
                    iv_icon.setImageResource(data.getIcon());
                    tv_name.setText(data.getName());

                    if (data.isVipAvailable()) {
                        iv_vip.setVisibility(View.VISIBLE);
                    } else {
                        iv_vip.setVisibility(View.GONE);
                    }
                    // Selection and VIP markers are drawn from each item's own flags, so click
                    // handlers must update the flags before notifying the menu.
                    if (data.isSel()){
                        iv_sel.setVisibility(View.VISIBLE);
                    }else {
                        iv_sel.setVisibility(View.GONE);
                    }
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Unlike reverb and background, tapping the selected effect keeps it
                            // selected, so an effect is always chosen. setDspValue then clones the
                            // new entry into mEffect and loads its slider values before the
                            // preview restarts.
                            mEffects.get(lastSelEffectPos).setSel(false);
                            mEffects.get(pos).setSel(true);
                            pageMenuEffects.notityChangeSelector(12, lastSelEffectPos, pos);
                            lastSelEffectPos = pos;
                            setDspValue(mEffects.get(pos));
                            playSound();
                        }
                    });
                    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Only user presets offer delete and rename. Returning true consumes
                            // the long press, so no click follows it.
                            if (mEffects.get(pos).isCustom()) {
                                initLongClickOptions(v, pos);
                            }

                            return true;
                        }
                    });
                }
            };
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_voice_type;
        }
    };

    private void initReverbs() {
        VoiceChangeDataUtils.getReverbs(mReverbs);
        // The reverb menu is half the screen width tall, which fits two rows of quarter-width
        // tiles.
        pageMenuReverb.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (ScreenUtil.getScreenWidth() / 2F)));
        pageMenuReverb.setPageDatas(mReverbs, new PageMenuViewHolderCreator() {
            @Override
            public AbstractHolder createHolder(View itemView) {
                return new AbstractHolder<ReverbType>(itemView) {
                    @Override
                    protected void initView(View itemView) {
                        tv_name = itemView.findViewById(R.id.tv_name);
                        iv_icon = itemView.findViewById(R.id.iv_icon);
                        iv_vip = itemView.findViewById(R.id.iv_vip);
                        iv_sel = itemView.findViewById(R.id.iv_sel);
                        itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (ScreenUtil.getScreenWidth() / 4F)));
                    }

                    private ImageView iv_icon;
                    private ImageView iv_vip;
                    private ImageView iv_sel;
                    private TextView tv_name;

                    @Override
                    public void bindView(RecyclerView.ViewHolder holder, ReverbType data, final int pos) {
                        iv_icon.setImageResource(data.getIcon());
                        tv_name.setText(data.getName());
                        if (data.isVipAvailable()) {
                            iv_vip.setVisibility(View.VISIBLE);
                        } else {
                            iv_vip.setVisibility(View.GONE);
                        }
                        if (data.isSel()){
                            iv_sel.setVisibility(View.VISIBLE);
                        }else {
                            iv_sel.setVisibility(View.GONE);
                        }
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping toggles. Example: with 2 selected, tapping 5 clears 2
                                // and selects 5. Tapping 2 again instead clears it, sets the
                                // position to -1 and mReverb to null, so the engine gets reverb
                                // index 0.
                                if (lastSelReverbPos >= 0) {
                                    mReverbs.get(lastSelReverbPos).setSel(false);
                                }
                                if (lastSelReverbPos != pos)
                                    mReverbs.get(pos).setSel(true);

                                pageMenuReverb.notityChangeSelector(8, lastSelReverbPos, pos);
                                if (lastSelReverbPos != pos) {
                                    lastSelReverbPos = pos;
                                    mReverb = mReverbs.get(pos);
                                } else {
                                    lastSelReverbPos = -1;
                                    mReverb = null;
                                }
                                playSound();
                            }
                        });
                    }
                };
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_voice_type;
            }
        });
        // The indicator shows one dot per page and follows page swipes.
        indicatorReverb.setIndicatorCount(pageMenuReverb.getPageCount());
        pageMenuReverb.setOnPageListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicatorReverb.setCurrentIndicator(position);
            }
        });
    }

    private void initEffects() {
        VoiceChangeDataUtils.getEffectsBySex(mGender, mEffects);
        // The first entry is selected and cloned into mEffect before anything reads mEffect; the
        // playSound call at the end depends on it being non-null.
        mEffects.get(0).setSel(true);
        setDspValue(mEffects.get(0));
        pageMenuEffects.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (ScreenUtil.getScreenWidth() / 4F * 3)));
        pageMenuEffects.setPageDatas(mEffects, effectCreator);
        indicatorEffects.setIndicatorCount(pageMenuEffects.getPageCount());
        pageMenuEffects.setOnPageListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicatorEffects.setCurrentIndicator(position);
            }
        });
        // When the page count changes, the pages are rebuilt from mEffects if the data changed,
        // and the indicator is resized to match.
        pageMenuEffects.setOnPageCountChangeListener(new PageMenuLayout.OnPageCountChangeListener() {
            @Override
            public void onChange(boolean isDataChanged) {
                if (isDataChanged) {
                    pageMenuEffects.updatePageDatas(mEffects, effectCreator);
                }
                indicatorEffects.setIndicatorCount(pageMenuEffects.getPageCount());
                indicatorEffects.invalidate();
            }
        });
        playSound();
    }

    private void setDspValue(EffectType data) {
        try {
            // Cloning keeps slider edits off the list entry, so reselecting an effect restores its
            // stored values. If the clone fails, mEffect is the entry itself and edits change it.
            mEffect = data.clone();
        } catch (CloneNotSupportedException e) {
            mEffect = data;
        }
        tvCurrEffect.setText("当前音效：" + mEffect.getName());
        iconEffect.setImageResource(mEffect.getIcon());
        tvCurrEffect2.setText(mEffect.getName());
        // The sliders are loaded from the original entry, which equals the clone at this point.
        VoiceChangeDataUtils.setDSPValue(data, tvDsp1, tvDsp2, groupDsp3, sbDsp1, sbDsp2, sbDsp3);

    }

    private void showSaveEffectDialog() {
        final EdittextDialog edittextDialog = new EdittextDialog(this, "如果需要保存本次变声的自定义参数，请输入名字");
        // The default name is the current effect name plus the list size; for example "Robot" with
        // 17 entries gives "Robot17".
        edittextDialog.setEtContent(mEffect.getName() + mEffects.size());
        edittextDialog.setOnPositiveButtonClickListener(new EdittextDialog.OnPositiveButtonClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                // The preset copies the effect index and all five parameters from mEffect, so it
                // keeps the slider edits, and gets a nanoTime-based custom id. It is appended
                // last, keeping the entries below index 16 ahead of it.
                EffectType effectType = new EffectType(R.mipmap.effect_20, edittextDialog.getEtContent(), mEffect.getIndex(), false, mEffect.getPitch(), mEffect.getTremolo_skew(), mEffect.getFrequency());
                effectType.setEcho_feedback(mEffect.getEcho_feedback());
                effectType.setEcho_delay(mEffect.getEcho_delay());
                effectType.setVipAvailable(mEffect.isVipAvailable());
                effectType.setCustom(true, System.nanoTime());
                mEffects.add(effectType);
                pageMenuEffects.notityAddItem(12, mEffects.size());
                saveCustomEffectType();
            }
        });
        edittextDialog.show();
    }

    private void saveCustomEffectType() {
        List list = new ArrayList();
        // 前 16 个为内置音效，之后为自定义音效
        for (int i = 16; i < mEffects.size(); i++) {
            // Selection flags are cleared on the live objects before storing, so the saved presets
            // carry no selection.
            mEffects.get(i).setSel(false);
            Log.i("EFFECT", "customId:" + mEffects.get(i).getCustomId());
            list.add(mEffects.get(i));
        }
        SP.getDefaultSP().putListObj(SPKeys.KEY_CUSTOM_EFFECTS, list);
    }

    /**
     * Shows a delete/rename popup anchored on the long-pressed tile; row 0 deletes and any other
     * row renames.
     */
    private void initLongClickOptions(View anchor, final int pos) {
        final ListPopupWindow popupWindow = new ListPopupWindow(this);
        List<String> options = new ArrayList<String>(2);
        options.add("删除");
        options.add("重命名");
        popupWindow.setAdapter(new ArrayAdapter<String>(this, R.layout.item_textview, options));
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnchorView(anchor);
        popupWindow.setModal(true);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    // Keeps lastSelEffectPos on the same item after removal. Example with 17
                    // selected: deleting 17 selects 16 and loads it into mEffect, deleting 15
                    // shifts the position to 16, and deleting 18 leaves it at 17.
                    if (lastSelEffectPos == pos) {
                        mEffects.get(lastSelEffectPos - 1).setSel(true);
                        setDspValue(mEffects.get(lastSelEffectPos - 1));
                        isVipVoice();
                        lastSelEffectPos--;
                    } else if (pos < lastSelEffectPos) {
                        lastSelEffectPos--;
                    }
                    mEffects.remove(pos);
                    // The menu is rebuilt from the shortened list and the remaining presets are
                    // saved again, so storage matches the screen.
                    pageMenuEffects.resetPageDatas(mEffects, effectCreator);
                    saveCustomEffectType();
                } else {
                    showEffectRenameDialog(pos);
                }
                popupWindow.dismiss();
            }
        });
        popupWindow.show();
    }

    /**
     * Renames the list entry in place, redraws that tile and saves the presets; the preset keeps
     * its custom id.
     */
    private void showEffectRenameDialog(final int pos) {
        final EdittextDialog edittextDialog = new EdittextDialog(this, "重命名");
        edittextDialog.setPositiveButtonText("确定");
        edittextDialog.setEtContent(mEffects.get(pos).getName());
        edittextDialog.setOnPositiveButtonClickListener(new EdittextDialog.OnPositiveButtonClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                mEffects.get(pos).setName(edittextDialog.getEtContent());
                pageMenuEffects.notityChangeItem(12, pos);
                saveCustomEffectType();
            }
        });
        edittextDialog.show();
    }


    /**
     * Built on the first visit to the background tab. As with reverbs, tapping the selected sound
     * clears it, leaving mBgSound null, and the engine then gets no background path.
     */
    private void initBgSounds() {
        VoiceChangeDataUtils.getBgSounds(mBgSounds);
        // Three quarter-width rows per page, the same as the effects menu.
        pageMenuBgSounds.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (ScreenUtil.getScreenWidth() / 4F * 3)));
        pageMenuBgSounds.setPageDatas(mBgSounds, new PageMenuViewHolderCreator() {
            @Override
            public AbstractHolder createHolder(View itemView) {
                return new AbstractHolder<BgSoundType>(itemView) {
                    @Override
                    protected void initView(View itemView) {
                        tv_name = itemView.findViewById(R.id.tv_name);
                        iv_icon = itemView.findViewById(R.id.iv_icon);
                        iv_vip = itemView.findViewById(R.id.iv_vip);
                        iv_sel = itemView.findViewById(R.id.iv_sel);
                        itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (ScreenUtil.getScreenWidth() / 4F)));
                    }

                    private ImageView iv_icon;
                    private ImageView iv_vip;
                    private ImageView iv_sel;
                    private TextView tv_name;

                    @Override
                    public void bindView(RecyclerView.ViewHolder holder, BgSoundType data, final int pos) {
                        iv_icon.setImageResource(data.getIcon());
                        tv_name.setText(data.getName());
                        if (data.isVipAvailable()) {
                            iv_vip.setVisibility(View.VISIBLE);
                        } else {
                            iv_vip.setVisibility(View.GONE);
                        }
                        if (data.isSel()){
                            iv_sel.setVisibility(View.VISIBLE);
                        }else {
                            iv_sel.setVisibility(View.GONE);
                        }
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (lastSelBgSoundPos >= 0) {
                                    mBgSounds.get(lastSelBgSoundPos).setSel(false);
                                }
                                if (lastSelBgSoundPos != pos)
                                    mBgSounds.get(pos).setSel(true);

                                pageMenuBgSounds.notityChangeSelector(12, lastSelBgSoundPos, pos);
                                if(lastSelBgSoundPos != pos){
                                    lastSelBgSoundPos = pos;
                                    mBgSound = mBgSounds.get(pos);
                                }else {
                                    lastSelBgSoundPos = -1;
                                    mBgSound = null;
                                }
                                playSound();
                            }
                        });
                    }
                };
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_voice_type;
            }
        });
        indicatorBgSounds.setIndicatorCount(pageMenuBgSounds.getPageCount());
        pageMenuBgSounds.setOnPageListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicatorBgSounds.setCurrentIndicator(position);
            }
        });
    }

    /**
     * 关闭fmod引擎
     */
    private void closeFmod() {
        // Stops the timer, drops queued work and stops playback, then quits the thread and nulls
        // mHandler so later null checks skip posting. Also stops ShareVoiceService. Called from
        // onBackPressed, or from onDestroy when the screen closes another way.
        timer.cancel();
        mHandler.removeCallbacksAndMessages(null);
        EffectUtils.stopPlay();
        handlerThread.quit();
        mHandler = null;
        stopService(new Intent(VoiceChangeActivity.this,
                ShareVoiceService.class));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeFmod();
    }
}
