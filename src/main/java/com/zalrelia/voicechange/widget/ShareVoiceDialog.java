package com.zalrelia.voicechange.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalrelia.voicechange.R;
import com.zalrelia.voicechange.common.Commons;
import com.zalrelia.voicechange.common.entity.VoiceParamsVO;
import com.zalrelia.voicechange.service.ShareVoiceService;
import com.zalrelia.voicechange.util.ShareUtils;

/**
 * Bottom sheet sending a voice into a QQ or WeChat chat: a mix to render (setVo) or a file / URL
 * to play (setPath), given before show(). Choosing a chat app hands the voice to
 * ShareVoiceService, which plays it when the chat app takes the audio focus, and opens that app.
 */
public class ShareVoiceDialog extends BaseBottomPushDialogFragment implements View.OnClickListener {

    private final Bundle voice = new Bundle();

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_share_voice;
    }

    public void setVo(VoiceParamsVO vo) {
        voice.putParcelable(Commons.INTENT_KEY_PARAMS_VO, vo);
        setArguments(voice);
    }

    public void setPath(String filePath) {
        voice.putString(Commons.INTENT_KEY_PATH, filePath);
        setArguments(voice);
    }

    @Override
    public void onInflateView(View rootView) {
        rootView.findViewById(R.id.dialog_share_voice_qq).setOnClickListener(this);
        rootView.findViewById(R.id.dialog_share_voice_wechat).setOnClickListener(this);
        rootView.findViewById(R.id.dialog_share_voice_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.dialog_share_voice_cancel) {
            getActivity().startService(new Intent(getActivity(), ShareVoiceService.class).putExtras(getArguments()));
            if (v.getId() == R.id.dialog_share_voice_qq) {
                ShareUtils.toQQ(getActivity());
            } else {
                ShareUtils.toWechat(getActivity());
            }
        }
        dismiss();
    }
}
