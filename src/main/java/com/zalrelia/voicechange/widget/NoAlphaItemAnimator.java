package com.zalrelia.voicechange.widget;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * DefaultItemAnimator without the cross-fade of notifyItemChanged, so a changed row does not flash.
 */
public class NoAlphaItemAnimator extends DefaultItemAnimator {

    public NoAlphaItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
