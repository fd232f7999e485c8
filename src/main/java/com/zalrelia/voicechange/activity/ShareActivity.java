package com.zalrelia.voicechange.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrelia.voicechange.AppBarActivity;
import com.zalrelia.voicechange.Config;
import com.zalrelia.voicechange.R;
import com.zalrelia.voicechange.common.manager.ShareManager;
import com.zalrelia.voicechange.util.Permissions;
import com.zalrelia.voicechange.util.SafeConsumer;
import com.zalrelia.voicechange.util.T;
import com.zalrelia.voicechange.util.ViewUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 邀请好友: shares the app link (Config's share title, content and url) to WeChat friends, Moments
 * or QQ, the same way ShareDialog does (QQ after the storage permission request), and reports
 * 分享成功！ / 分享失败！.
 */
public class ShareActivity extends AppBarActivity implements View.OnClickListener, UMShareListener {

    private ShareManager shareManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        setTitle("邀请好友");
        shareManager = new ShareManager(this);
        ((TextView) findViewById(R.id.share_app_title)).setText(Config.get().getShareTitle());
        ((TextView) findViewById(R.id.share_app_content)).setText(Config.get().getShareContent());
        ViewUtils.setOnClickListener(findViewById(R.id.share_app_wechat), this);
        ViewUtils.setOnClickListener(findViewById(R.id.share_app_moments), this);
        ViewUtils.setOnClickListener(findViewById(R.id.share_app_qq), this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_app_wechat:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.share_app_moments:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.share_app_qq:
                Permissions.of(this).request("分享给QQ好友需要SD卡权限", new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}).subscribe(new SafeConsumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        share(SHARE_MEDIA.QQ);
                    }
                });
                break;
        }
    }

    private void share(SHARE_MEDIA media) {
        shareManager.doShare(Config.get().getShareTitle(), Config.get().getShareContent(), Config.get().getShareUrl(), media, this);
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        T.showShort("分享成功！");
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        T.showShort("分享失败！");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
    }
}
