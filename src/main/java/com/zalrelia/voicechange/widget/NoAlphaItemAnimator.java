package com.zalrelia.voicechange.widget;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * DefaultItemAnimator without the cross-fade of notifyItemChanged: a row whose play state or
 * selection changes is rebound in place and does not flash. Adds, removes and moves animate as usual.
 */
public class NoAlphaItemAnimator extends DefaultItemAnimator {

    public NoAlphaItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
