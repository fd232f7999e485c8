/*
 * Shows one voice packet: a header with cover, blurred backdrop, play count, like and collect
 * toggles, and a paged list of the packet's voices loaded through MVCRecycleViewHelper and
 * VoiceListDataSource. onCreate reads the packet from the "voicePacket" extra that launch writes,
 * starts the list refresh and, for a non-empty id, asks the presenter for full details; these come
 * back through showPacketDetail, which redraws the header via updateUI. Taps go to the presenter,
 * and its show* callbacks update voicePacketInfo, the adapter and the inLiking and inCollecting
 * flags. The adapter's multi-select mode swaps the toolbar and bottom bar through switchToolbar,
 * and row actions arrive in onSel.
 */
package com.zalrelia.voicechange.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.zalrelia.voicechange.App;
import com.zalrelia.voicechange.Config;
import com.zalrelia.voicechange.GlideApp;
import com.zalrelia.voicechange.R;
import com.zalrelia.voicechange.SwipeBackActivity;
import com.zalrelia.voicechange.User;
import com.zalrelia.voicechange.adapter.VoiceListAdapter;
import com.zalrelia.voicechange.api.entity.VoiceInfo;
import com.zalrelia.voicechange.api.response.VoicePacketInfo;
import com.zalrelia.voicechange.common.Commons;
import com.zalrelia.voicechange.datasouce.VoiceListDataSource;
import com.zalrelia.voicechange.presenter.impl.VoicePacketsDtlContract;
import com.zalrelia.voicechange.presenter.impl.VoicePacketsDtlPresenterImpl;
import com.zalrelia.voicechange.service.ShareVoiceService;
import com.zalrelia.voicechange.util.L;
import com.zalrelia.voicechange.util.RSBlur;
import com.zalrelia.voicechange.util.ShareUtils;
import com.zalrelia.voicechange.util.T;
import com.zalrelia.voicechange.util.Utils;
import com.zalrelia.voicechange.util.ViewUtils;
import com.zalrelia.voicechange.widget.AddToFolderDialog;
import com.zalrelia.voicechange.widget.CommonDialog;
import com.zalrelia.voicechange.widget.MVCRecycleViewHelper;
import com.zalrelia.voicechange.widget.NoAlphaItemAnimator;
import com.zalrelia.voicechange.widget.ShareDialog;
import com.zalrelia.voicechange.widget.ShareTipsDialog;
import com.zalrelia.voicechange.widget.WrapImageView;
import com.zalrelia.voicechange.widget.roundedimageview.RoundedImageView;
import com.gyf.immersionbar.ImmersionBar;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.OnRefreshStateChangeListener;

import java.io.File;
import java.util.List;

/**
 * Acts as the presenter's View and as the adapter's OnFuncSel listener, so both server results and
 * row taps are handled in this one class.
 */
public class VoicePacketsDtlActivity extends SwipeBackActivity<VoicePacketsDtlPresenterImpl> implements VoicePacketsDtlContract.View, VoiceListAdapter.OnFuncSel {

    @BindView(R.id.app_bar_layout)AppBarLayout appBarLayout;
    @BindView(R.id.cover)
    RoundedImageView cover;
    @BindView(R.id.like)LinearLayout like;
    @BindView(R.id.add_to_favorite) LinearLayout addToFavorite;
    @BindView(R.id.icon) ImageView icon;
    @BindView(R.id.track_name)  TextView trackName;
    @BindView(R.id.num)  TextView num;
    @BindView(R.id.favoriteAnim)LottieAnimationView favoriteAnim;
    @BindView(R.id.likeAnim)LottieAnimationView likeAnim;
    @BindView(R.id.share)  Button share;
    @BindView(R.id.description)  TextView description;
    @BindView(R.id.my_favorite_list) RecyclerView bestSoundList;
    @BindView(R.id.collect_list) TextView collectList;
    @BindView(R.id.top_layout) ConstraintLayout topLayout;
    @BindView(R.id.collapsingtoolbarlayout) CollapsingToolbarLayout collapsingtoolbarlayout;
    @BindView(R.id.user_guide) TextView userGuide;
    @BindView(R.id.cancel) TextView cancel;
    @BindView(R.id.choose_total) TextView chooseTotal;
    @BindView(R.id.divider) View divider;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.bottom_layout) LinearLayout bottomLayout;
    @BindView(R.id.delete_voice) LinearLayout deleteVoice;
    @BindView(R.id.add_to_favorite_folder) LinearLayout addToFavoriteFolder;
    @BindView(R.id.track_nums) TextView trackNums;
    @BindView(R.id.blur_background) WrapImageView blurBackground;
    @BindView(R.id.root_view) CoordinatorLayout rootView;
    @BindView(R.id.view_more) ImageView viewMore;
    @BindView(R.id.favorite_layout) FrameLayout favoriteLayout;

    /**
     * Every header value is read from this object; showPacketDetail replaces it as a whole with
     * the server's copy.
     */
    VoicePacketInfo voicePacketInfo;
    VoiceListAdapter voiceListAdapter ;
    /**
     * Set when a like or unlike request is sent so that repeated taps are dropped until
     * showLikeSuccess, showUnLikeSuccess or showOperationFailed clears it; inCollecting plays the
     * same role for the packet collect button.
     */
    private boolean inLiking = false;
    private boolean inCollecting = false;
    private MVCRecycleViewHelper<List<VoiceInfo>> mvcHelper;
    /**
     * Zero here means scrolling is off, because disableAppbarScroll writes 0 and
     * enableAppbarScroll restores this saved value.
     */
    private int scrollFlag;
    /**
     * Tags the ModifyVPDescActivity request so that onActivityResult can tell its result from
     * others.
     */
    private static final int REQUEST_MODIFY_DETAIL_CODE = 666;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Light status bar icons, drawn over the dark blurred header.
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        setContentView(R.layout.activity_my_favorites);

        // Binding must come before any use of the @BindView fields, including the toolbar listener
        // set just below.
        ButterKnife.bind(this);
        ViewUtils.paddingToStatusBar(findViewById(R.id.toolbar));
        ViewUtils.paddingToStatusBar(findViewById(R.id.top_layout));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // launch writes the packet under this same key; everything after this reads it.
        voicePacketInfo = getIntent().getParcelableExtra("voicePacket");

        bestSoundList.setLayoutManager(new LinearLayoutManager(VoicePacketsDtlActivity.this));
        bestSoundList.setItemAnimator(new NoAlphaItemAnimator());
        voiceListAdapter = new VoiceListAdapter(this);

        // On every select-mode change the toolbar is redrawn from the adapter's current
        // isCollectStatus, not from the listener argument.
        voiceListAdapter.setCollectStateChangeListener(status -> switchToolbar(voiceListAdapter.isCollectStatus()));
        voiceListAdapter.setOnFuncSel(this);

        // A packet with no id gets the bundled image as both cover and blur source here, and it
        // also gets no detail request below.
        if (voicePacketInfo.getId() == null) {
            BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.mipmap.my_collect_voice);
            cover.setImageDrawable(drawable);
            setBlurBackground(drawable.getBitmap());
        }
        // remember the original flags so scrolling can be restored after being disabled
        scrollFlag = ((AppBarLayout.LayoutParams)appBarLayout.getChildAt(0).getLayoutParams()).getScrollFlags();
        mvcHelper = new MVCRecycleViewHelper<>(bestSoundList);
        // An empty list stops the header from collapsing while it loads and after it finishes; a
        // non-empty one turns collapsing back on. After every refresh the count label shows the
        // adapter's item count, replacing the total that updateUI set.
        mvcHelper.setOnStateChangeListener(new OnRefreshStateChangeListener() {
            @Override
            public void onStartRefresh(IDataAdapter adapter) {
                if (adapter.isEmpty()){
                    disableAppbarScroll();
                }
            }

            @Override
            public void onEndRefresh(IDataAdapter adapter, Object result) {
                if (adapter.isEmpty()){
                    disableAppbarScroll();
                }else {
                    enableAppbarScroll();
                }
                updateCountText(voiceListAdapter.getItemCount());
            }
        });
        // The list is keyed by the packet id, which may be null in the branch above, and by its
        // source string.
        mvcHelper.setDataSource(new VoiceListDataSource(voicePacketInfo.getId(),voicePacketInfo.getPackageSourceStr()));
        mvcHelper.setAdapter(voiceListAdapter);
        mvcHelper.refresh();
        // Details are fetched only for a non-empty id; until they arrive, updateUI draws from the
        // intent copy.
        if (!TextUtils.isEmpty(voicePacketInfo.getId())){
            getPresenter().get_packet_detail(voicePacketInfo.getId());
        }
        updateUI();
    }

    /**
     * Last cover URL sent to Glide. setCoverAndBackground compares against it, so a second
     * updateUI with the same URL skips both the image load and the blur.
     */
    private String currentCoverImageUrl;
    private void setCoverAndBackground() {
        if (currentCoverImageUrl == null || !currentCoverImageUrl.equals(voicePacketInfo.getPackageImg())) {
            currentCoverImageUrl = voicePacketInfo.getPackageImg();
            // Both listener methods return false, so Glide still puts the image or placeholder
            // into cover itself; the listener only feeds the blur, using the placeholder drawable
            // on failure and the loaded bitmap on success.
            GlideApp.with(this).asBitmap().placeholder(R.mipmap.my_collect_custom_default)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.mipmap.my_collect_custom_default);
                            setBlurBackground(drawable.getBitmap());
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            setBlurBackground(resource);
                            return false;
                        }
                    })
                    .load(voicePacketInfo.getPackageImg()).into(cover);
        }
    }

    /**
     * Draws the source into a fresh ARGB_8888 bitmap of the same size with bitmap filtering,
     * passes that copy with 25 to RSBlur.blur, and shows the result behind the header.
     */
    private void setBlurBackground(Bitmap bitmap) {
        Bitmap bg = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bg);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap,0,0, paint);
        bg = RSBlur.blur(this,bg,25);
        blurBackground.setImageBitmap(bg);
    }


    private void updateUI() {
        num.setText(voicePacketInfo.getPlayCount());
        trackName.setText(voicePacketInfo.getPackageName());
        // Starts from the packet's total; the list's onEndRefresh later overwrites it with the
        // loaded item count.
        updateCountText(voicePacketInfo.getTotal());
        description.setText(voicePacketInfo.getFormattedPackageDesc());
        // Setting progress to 1.0 or 0.0 shows the final or first frame at once, with no
        // animation, so the buttons match the stored state.
        if (voicePacketInfo.isLiked()) {
            likeAnim.setProgress(1.0f);
        } else {
            likeAnim.setProgress(0.0f);
        }
        if (voicePacketInfo.isCollected()) {
            favoriteAnim.setProgress(1.0f);
        } else {
            favoriteAnim.setProgress(0.0f);
        }
        // Default packets never load a remote cover here.
        if(!voicePacketInfo.isDefault()){
            setCoverAndBackground();
        }
        // Default and customized packets hide the packet collect button, show the delete action
        // and label collect_list as the multi-select entry.
        if(voicePacketInfo.isDefault() || voicePacketInfo.isCustomized()){
            favoriteLayout.setVisibility(View.GONE);
            deleteVoice.setVisibility(View.VISIBLE);
            collectList.setText("多选");
        }
        if(voicePacketInfo.isCustomized()){
            viewMore.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true and opens login for a visitor account; each caller then returns at once so the
     * action is not performed.
     */
    private boolean isVisitor() {
        if (User.get().isVisitor()) {
            Utils.startLogin(this);
            return true;
        } else {
            return false;
        }
    }

    @OnClick({R.id.add_to_favorite_folder, R.id.view_more, R.id.delete_voice, R.id.cancel, R.id.choose_total, R.id.user_guide, R.id.share, R.id.like, R.id.collect_list, R.id.add_to_favorite})
    public void onViewClick(View view) {
        // Only the add-to-folder case creates this dialog.
        AddToFolderDialog addToFolderDialog = null;
        switch (view.getId()) {
            case R.id.add_to_favorite:
                if (isVisitor()) return;
                // The animation runs before the server answers. voicePacketInfo's status changes
                // only in the success callback; a failure sets the animation back to it.
                if (!inCollecting) {
                    inCollecting = true;
                    if (voicePacketInfo.isCollected()) {
                        getPresenter().cancel_collect_packet(voicePacketInfo);
                        favoriteAnim.setProgress(0.0f);
                    } else {
                        favoriteAnim.playAnimation();
                        getPresenter().collect_packet(voicePacketInfo.getId());
                    }
                }
                break;
            case R.id.add_to_favorite_folder:
                // A null id list counts as nothing ticked, so a toast asks the user to tick voices
                // and no dialog opens.
                if (voiceListAdapter.getSelectedItemsIds() == null) {
                    T.showShort("请勾选需要收藏的语音");
                    break;
                }else {
                    addToFolderDialog = new AddToFolderDialog(VoicePacketsDtlActivity.this);
                    addToFolderDialog.setOnPositiveButtonClickListener(new AddToFolderDialog.OnPositiveButtonClickListener() {
                        @Override
                        public void onClick(Dialog dialog,VoicePacketInfo folder) {
                            // Sends the chosen folder id with the ticked voice ids; success is
                            // reported in showCollectVoiceToPacketSuccess.
                            getPresenter().collect_voice_to_packet(folder.getId(), voiceListAdapter.getSelectedItemsIds());
                        }
                    });
                    addToFolderDialog.show();
                }
                break;
            case R.id.view_more:
                // The result returns with REQUEST_MODIFY_DETAIL_CODE, and onActivityResult then
                // refetches the details.
                ModifyVPDescActivity.launchForResult(VoicePacketsDtlActivity.this,voicePacketInfo,REQUEST_MODIFY_DETAIL_CODE);
                break;
            case R.id.delete_voice:
                if (voiceListAdapter.getSelectedItemsIds() == null) {
                    T.showShort("请勾选需要删除的语音");
                    break;
                }
                // Removal runs only on the positive button; success goes to
                // showUnCollectVoiceFromPacketSuccess, which drops the ticked rows locally.
                CommonDialog commonDialog = new CommonDialog(VoicePacketsDtlActivity.this,"是否删除该收藏？");
                commonDialog.setOnPositiveButtonClickListener(new CommonDialog.OnPositiveButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        L.i("Dialog","confirm:");
                        getPresenter().remove_voice_from_packet(voicePacketInfo, voiceListAdapter.getSelectedItemsIds());
                    }
                });
                commonDialog.show();
                break;
            case R.id.user_guide:
                // Opens the help page in SimpleBrowserActivity with its title.
                SimpleBrowserActivity.launch(this,"http://help.example/useinstruct/aos/index.html","使用问题",100);
                break;
            case R.id.cancel:
                // Leaves select mode and resets the label, so the next time the mode is entered
                // the button starts as select-all.
                voiceListAdapter.switchCollectStatus();
                chooseTotal.setText("全选");
                break;
            case R.id.choose_total:
                // One button toggles both ways: after selecting all, its label offers
                // deselect-all, and after clearing, it offers select-all again.
                if (voiceListAdapter.isSelectedAll()) {
                    voiceListAdapter.cancelAllSelected();
                    chooseTotal.setText("全选");
                } else {
                    voiceListAdapter.selectAll();
                    chooseTotal.setText("全不选");
                }
                break;
            case R.id.like:
                if (isVisitor()) return;
                // Unlike clears the heart at once, while like plays the animation; in both cases
                // likeStatus is stored only in the success callback.
                if (!inLiking) {
                    inLiking = true;
                    if (voicePacketInfo.isLiked()) {
                        likeAnim.setProgress(0.0f);
                        getPresenter().un_like(voicePacketInfo.getId());
                    } else {
                        likeAnim.playAnimation();
                        getPresenter().like(voicePacketInfo.getId());
                    }
                }
                break;

            case R.id.collect_list:
                if(isVisitor()){
                    return;
                }
                // On an empty list a toast chosen by packet kind (default, customized or other) is
                // shown instead of entering select mode.
                if (voiceListAdapter.isEmpty()) {
                    if(voicePacketInfo.isDefault()){
                        T.centerToast("你还没有收藏语音哦~");
                    }else if(voicePacketInfo.isCustomized()){
                        T.centerToast("这个收藏夹里什么都木有~");
                    }else {
                        T.centerToast("这个语音包什么都木有~");
                    }
                }else {
                    voiceListAdapter.switchCollectStatus();
                }
                break;
            case R.id.share:
                // The share dialog is a fragment, so it is shown through the support fragment
                // manager.
                ShareDialog dialog = new ShareDialog();
                dialog.show(getSupportFragmentManager());
                break;
        }
    }


    /**
     * true is select mode: no back arrow, cancel and choose_total and the bottom action bar shown,
     * collect_list and user_guide hidden; false reverses each of these.
     */
    private void switchToolbar(boolean status) {
        if(status){
            toolbar.setNavigationIcon(null);
            cancel.setVisibility(View.VISIBLE);
            chooseTotal.setVisibility(View.VISIBLE);
            collectList.setVisibility(View.GONE);
            userGuide.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        }else {
            toolbar.setNavigationIcon(R.mipmap.back_white);
            cancel.setVisibility(View.GONE);
            chooseTotal.setVisibility(View.GONE);
            collectList.setVisibility(View.VISIBLE);
            userGuide.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * When Config asks for share tips, sharing waits for the tips dialog's positive button;
     * otherwise it runs at once. Both paths first hand the voice to ShareVoiceService through
     * shareTo, then open the app chosen by isQQ through ShareUtils.
     */
    private void shareWithTips(VoiceInfo voice,boolean isQQ){
        if(Config.get().isShowShareTips()){
            ShareTipsDialog dialog = new ShareTipsDialog(this);
            dialog.setOnPositiveButtonClickListener(new ShareTipsDialog.OnPositiveButtonClickListener() {
                @Override
                public void onClick(Dialog confirmDialog) {
                    shareTo(voice);
                    if(isQQ){
                        ShareUtils.toQQ(VoicePacketsDtlActivity.this);
                    }else {
                        ShareUtils.toWechat(VoicePacketsDtlActivity.this);
                    }
                }
            });
            dialog.show();
        }else {
            shareTo(voice);
            if(isQQ){
                ShareUtils.toQQ(this);
            }else {
                ShareUtils.toWechat(this);
            }
        }
    }



    /**
     * The row's voice is made the adapter's selected item before any action, because
     * showCollectVoiceToFavoriteSuccess and showUnCollectVoiceFromFavoriteSuccess read getSelected
     * to know which row to update.
     */
    @Override
    public void onSel(String type, int position) {
        VoiceInfo voice = voiceListAdapter.getItem(position);
        voiceListAdapter.select(voice);
        switch (type){
            case "shareToQQ":
                shareWithTips(voice,true);
                break;
            case "shareToWX":
                shareWithTips(voice,false);
                break;
            case "shareToDY":
                break;
            case "voicechange":
                voiceChange(voice);
                break;
            case "collect":
                // checkVip gets whether the voice needs VIP; when it passes, the request depends
                // on the current status: a collected voice is removed from favorites, any other is
                // collected.
                if(Utils.checkVip(this,voice.getVipStatus() > 0)){
                    if(voice.getCollectStatus() == Commons.STATUS_COLLECT){
                        getPresenter().remove_voice_from_favorite(voice.getId());
                    }else{
                        getPresenter().collect_voice_to_favorite(voice.getId());
                    }
                }
                break;
            case "playSound":
                // The play count is reported only when the adapter says playback was started.
                if(voiceListAdapter.play(position)){
                    getPresenter().add_play_count(voicePacketInfo.getId(),voice.getId());
                }
                break;
        }
    }

    /** Waits for a voice to be cached; unregistered in onDestroy if the screen closes first. */
    private CacheListener cacheListener;

    /**
     * A voice already cached opens in the voice changer at once through its proxy URL. Otherwise a
     * listener is registered for its URL, and when progress reaches 100 it opens the changer and
     * unregisters itself. An empty URL does nothing.
     */
    @Deprecated
    private void voiceChange(VoiceInfo voice) {
        if (TextUtils.isEmpty(voice.getVoiceUrl())) {
            return;
        }

        // The app-wide caching proxy is shared by playback, sharing and this method.
        HttpProxyCacheServer proxy = App.getProxy();
        if (proxy.isCached(voice.getVoiceUrl())) {
            String playPath = proxy.getProxyUrl(voice.getVoiceUrl());
            Log.e("percentsAvailable=", playPath + "--------");
            openVoiceChange(playPath);
            return;
        }
        // wait until the voice is fully cached before opening the voice changer
        proxy.registerCacheListener(cacheListener = new CacheListener() {
            @Override
            public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
                Log.e("percentsAvailable=", url + "--------" + percentsAvailable);
                if (percentsAvailable >= 100) {
                    openVoiceChange(proxy.getProxyUrl(url));
                    proxy.unregisterCacheListener(this);
                }
            }

        }, voice.getVoiceUrl());
    }

    /**
     * Passes the playable path under INTENT_KEY_PATH to VoiceChangeActivity.
     */
    @Deprecated
    private void openVoiceChange(String playPath){

        Intent intent = new Intent(this,VoiceChangeActivity.class);
        intent.putExtra(Commons.INTENT_KEY_PATH, playPath);
        startActivity(intent);
    }

    /**
     * ShareVoiceService gets the proxy URL rather than the raw voice URL; an empty voice URL
     * starts nothing.
     */
    private void shareTo(VoiceInfo voice) {
        if (TextUtils.isEmpty(voice.getVoiceUrl())) {
            return;
        }
        HttpProxyCacheServer proxy = App.getProxy();
        String proxyUrl  = proxy.getProxyUrl(voice.getVoiceUrl());
        Intent intent = new Intent(this, ShareVoiceService.class);
        intent.putExtra(Commons.INTENT_KEY_PATH, proxyUrl);
        startService(intent);
    }


    @Override
    protected void onDestroy() {
        // Stops the adapter's player and unregisters a pending cache listener so neither calls
        // back into this screen after it is destroyed.
        if(voiceListAdapter != null){
            voiceListAdapter.realeasePlayer();
        }
        if (cacheListener != null) {
            App.getProxy().unregisterCacheListener(cacheListener);
        }
        super.onDestroy();
    }

    @Override
    public void showPacketDetail(VoicePacketInfo voicePacketDetail) {
        // Later isLiked and isCollected checks read the server copy. updateUI redraws everything,
        // but the cover is reloaded only if its URL changed.
        voicePacketInfo = voicePacketDetail;
        updateUI();
    }

    @Override
    public void showCollectVoiceToFavoriteSuccess(String msg) {
        T.popCenterTips(msg);
        // The selected voice is the row last acted on in onSel; with none, only the tip is shown.
        VoiceInfo selectedVoice = voiceListAdapter.getSelected();
        if(selectedVoice != null){
            selectedVoice.setCollectStatus(Commons.STATUS_COLLECT);
            voiceListAdapter.update(selectedVoice);
        }
    }

    @Override
    public void showUnCollectVoiceFromFavoriteSuccess(String msg) {
        T.popCenterTips(msg);
        VoiceInfo selectedVoice = voiceListAdapter.getSelected();
        if(selectedVoice != null){
            // For the default packet, an uncollected voice leaves the list. If it was the only
            // row, a refresh runs instead, so onEndRefresh handles the empty state and header
            // scrolling; with 3 rows the voice is removed and the label shows 2.
            if(voicePacketInfo.isDefault()){
                if (voiceListAdapter.getItemCount() == 1){
                    mvcHelper.refresh();
                }else {
                    voiceListAdapter.remove(selectedVoice);
                }
                updateCountText(voiceListAdapter.getItemCount());
            }else {
                // Other packets keep the row and just show it as uncollected.
                selectedVoice.setCollectStatus(Commons.STATUS_UNCOLLECT);
                voiceListAdapter.update(selectedVoice);
            }
        }
    }

    private void updateCountText(int count) {
        // R.string.voice_count is a format string filled with the count.
        trackNums.setText(String.format(getString(R.string.voice_count), count));
    }

    @Override
    public void showCollectVoiceToPacketSuccess(String msg) {
        T.popCenterTips(msg);
    }

    @Override
    public void showUnCollectVoiceFromPacketSuccess(String msg) {
        T.popCenterTips(msg);
        // Ticked rows are removed locally without reloading; an emptied list is refreshed so the
        // empty view and the header scroll rule apply.
        voiceListAdapter.deleteAllSelected();
        if(voiceListAdapter.isEmpty()){
            mvcHelper.refresh();
        }
        updateCountText(voiceListAdapter.getItemCount());
    }

    @Override
    public void showCollectPacketSuccess(String msg) {
        // The animation already shows the new state, so success only clears the lock and stores
        // the status that showOperationFailed would roll back to.
        inCollecting = false;
        voicePacketInfo.setCollectStatus(Commons.STATUS_COLLECT);

    }

    @Override
    public void showCancelCollectPacketSuccess(String msg) {
        inCollecting = false;
        voicePacketInfo.setCollectStatus(Commons.STATUS_UNCOLLECT);

    }

    @Override
    public void showLikeSuccess(String msg) {
        inLiking = false;
        // Stores 1 for liked and 0 for not liked.
        voicePacketInfo.setLikeStatus(1);
    }

    @Override
    public void showUnLikeSuccess(String msg) {
        inLiking = false;
        voicePacketInfo.setLikeStatus(0);
    }

    @Override
    public void showOperationFailed() {
        // Clears both locks whichever request failed. A pending animation goes back to the stored
        // state.
        if (inLiking) {
            likeAnim.cancelAnimation();
            likeAnim.setProgress(voicePacketInfo.isLiked() ? 1.0f : 0.0f);
        }
        if (inCollecting) {
            favoriteAnim.cancelAnimation();
            favoriteAnim.setProgress(voicePacketInfo.isCollected() ? 1.0f : 0.0f);
        }
        inLiking = false;
        inCollecting = false;
    }

    /**
     * Flags of 0 pin the app bar's first child so the header cannot collapse over an empty list.
     */
    public void disableAppbarScroll(){
        View abl_child = appBarLayout.getChildAt(0);
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) abl_child.getLayoutParams();
        layoutParams.setScrollFlags(0);
        abl_child.setLayoutParams(layoutParams);
    }

    public void enableAppbarScroll(){
        View abl_child = appBarLayout.getChildAt(0);
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) abl_child.getLayoutParams();
        // Flags are restored only when they are 0, so a refresh on a list that already scrolls
        // leaves the layout params alone.
        if(layoutParams.getScrollFlags() == 0){
            layoutParams.setScrollFlags(scrollFlag);
            abl_child.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Details are refetched only for an OK result and a non-empty id.
        if(requestCode == REQUEST_MODIFY_DETAIL_CODE && resultCode == RESULT_OK){
            if(!TextUtils.isEmpty(voicePacketInfo.getId())){
                getPresenter().get_packet_detail(voicePacketInfo.getId());
            }
        }
    }

    /**
     * Writes the packet under the "voicePacket" key that onCreate reads, then plays the "right-in"
     * transition on the calling activity.
     */
    public static void launch(Activity context,VoicePacketInfo voicePacketInfo) {
        Intent intent = new Intent(context,VoicePacketsDtlActivity.class);
        intent.putExtra("voicePacket",voicePacketInfo);
        context.startActivity(intent);
        ViewUtils.anima("right-in",context);
    }
}
