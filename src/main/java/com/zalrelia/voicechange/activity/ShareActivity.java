package com.zalrelia.voicechange.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrelia.voicechange.AppBarActivity;
import com.zalrelia.voicechange.Config;
import com.zalrelia.voicechange.R;
import com.zalrelia.voicechange.util.ViewUtils;
import com.zalrelia.voicechange.widget.ShareDialog;

/**
 * 邀请好友: the app link's title and text (Config), and a button that opens the share sheet
 * (ShareDialog: WeChat friends, Moments or QQ).
 */
public class ShareActivity extends AppBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        setTitle("邀请好友");
        ((TextView) findViewById(R.id.share_app_title)).setText(Config.get().getShareTitle());
        ((TextView) findViewById(R.id.share_app_content)).setText(Config.get().getShareContent());
        ViewUtils.setOnClickListener(findViewById(R.id.share_app), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareDialog().show(getSupportFragmentManager());
            }
        });
    }
}
