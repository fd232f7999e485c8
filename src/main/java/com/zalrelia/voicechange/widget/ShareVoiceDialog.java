package com.zalrelia.voicechange.widget;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zalrelia.voicechange.R;
import com.zalrelia.voicechange.common.Commons;
import com.zalrelia.voicechange.common.entity.VoiceParamsVO;
import com.zalrelia.voicechange.service.ShareVoiceService;
import com.zalrelia.voicechange.util.ShareUtils;
import com.zalrelia.voicechange.util.T;

/**
 * Bottom sheet sending a voice into a QQ or WeChat chat. The voice is either a mix to render
 * (setVo) or a file / URL to play (setPath), given before show(). Choosing a chat app hands the
 * voice to ShareVoiceService, which plays it when the chat app takes the audio focus (hold to
 * talk), then brings that app to the front.
 */
public class ShareVoiceDialog extends BaseBottomPushDialogFragment implements View.OnClickListener {

    private View qq;
    private View wechat;

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_share_voice;
    }

    /**
     * Mix parameters rendered by the service; replaces a path given before.
     */
    public void setVo(VoiceParamsVO vo) {
        Bundle args = getOrCreateArguments();
        args.remove(Commons.INTENT_KEY_PATH);
        args.putParcelable(Commons.INTENT_KEY_PARAMS_VO, vo);
    }

    /**
     * A file path or URL played by the service; replaces parameters given before.
     */
    public void setPath(String filePath) {
        Bundle args = getOrCreateArguments();
        args.remove(Commons.INTENT_KEY_PARAMS_VO);
        args.putString(Commons.INTENT_KEY_PATH, filePath);
    }

    private Bundle getOrCreateArguments() {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            setArguments(args);
        }
        return args;
    }

    @Override
    public void onInflateView(View rootView) {
        super.onInflateView(rootView);
        qq = rootView.findViewById(R.id.dialog_share_voice_qq);
        wechat = rootView.findViewById(R.id.dialog_share_voice_wechat);
        qq.setOnClickListener(this);
        wechat.setOnClickListener(this);
        rootView.findViewById(R.id.dialog_share_voice_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == qq || v == wechat) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                if (startShareService(activity)) {
                    if (v == qq) {
                        ShareUtils.toQQ(activity);
                    } else {
                        ShareUtils.toWechat(activity);
                    }
                } else {
                    T.showShort("没有可分享的语音");
                }
            }
        }
        dismissAllowingStateLoss();
    }

    /**
     * Starts the service with "play_params_vo" or "play_path"; false when neither was given.
     */
    private boolean startShareService(FragmentActivity activity) {
        Bundle args = getArguments();
        if (args == null) {
            return false;
        }
        VoiceParamsVO vo = args.getParcelable(Commons.INTENT_KEY_PARAMS_VO);
        String path = args.getString(Commons.INTENT_KEY_PATH);
        if (vo == null && path == null) {
            return false;
        }
        Intent intent = new Intent(activity, ShareVoiceService.class);
        if (vo != null) {
            intent.putExtra(Commons.INTENT_KEY_PARAMS_VO, vo);
        } else {
            intent.putExtra(Commons.INTENT_KEY_PATH, path);
        }
        activity.startService(intent);
        return true;
    }
}
