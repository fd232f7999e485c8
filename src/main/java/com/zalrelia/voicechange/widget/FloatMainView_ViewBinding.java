/*
 * Fills each view field of FloatMainView by id lookup in source, using ButterKnife's Utils, which
 * throws if a required view is missing or has the wrong type. Each clickable view's listener
 * forwards the clicked view to target.onViewClicked. Each such view is also kept in its own field,
 * so unbind can detach its listener. unbind clears both the target's fields and these, and a
 * second call fails.
 */
package com.zalrelia.voicechange.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrelia.voicechange.R;

/**
 * Binds the views of the float window panel. Eight of them send their clicks to onViewClicked,
 * which switches on the id.
 */
public class FloatMainView_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the bindings as already cleared.
   */
  private FloatMainView target;

  /**
   * Each view7f09... field holds one view that got a click listener, kept only so unbind can
   * remove it.
   */
  private View view7f090100;

  private View view7f090107;

  private View view7f09010e;

  private View view7f090115;

  private View view7f09011c;

  private View view7f090123;

  private View view7f09012a;

  private View view7f090131;

  @UiThread
  public FloatMainView_ViewBinding(FloatMainView target) {
    // Searches the target itself for the views, for a FloatMainView that is its own root.
    this(target, target);
  }

  @UiThread
  public FloatMainView_ViewBinding(final FloatMainView target, View source) {
    this.target = target;

    // Reused for each clickable view: found once, cast into the target field, then stored for
    // unbind.
    View view;
    // Bound as a plain View, with no type check.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.llPlay = Utils.findRequiredViewAsType(source, R.id.ll_play, "field 'llPlay'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.recyclerView1, "field 'recyclerView1'", RecyclerView.class);
    target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.recyclerView2, "field 'recyclerView2'", RecyclerView.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
    // The quoted description goes into the exception message if the id is missing.
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onViewClicked'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", TextView.class);
    view7f090100 = view;
    // DebouncingOnClickListener drops further clicks until it re-enables on a later main-thread
    // pass; passing p0 lets onViewClicked tell the buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.left, "field 'left' and method 'onViewClicked'");
    target.left = Utils.castView(view, R.id.left, "field 'left'", TextView.class);
    view7f090107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'llHead'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.myVoice, "field 'myVoice' and method 'onViewClicked'");
    target.myVoice = Utils.castView(view, R.id.myVoice, "field 'myVoice'", TextView.class);
    view7f09010e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myCollect, "field 'myCollect' and method 'onViewClicked'");
    target.myCollect = Utils.castView(view, R.id.myCollect, "field 'myCollect'", TextView.class);
    view7f090115 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llFoot = Utils.findRequiredViewAsType(source, R.id.ll_foot, "field 'llFoot'", LinearLayout.class);
    target.llFoot2 = Utils.findRequiredViewAsType(source, R.id.ll_foot2, "field 'llFoot2'", LinearLayout.class);
    target.timeCountDown = Utils.findRequiredViewAsType(source, R.id.timeCountDown, "field 'timeCountDown'", Chronometer.class);
    target.playImage = Utils.findRequiredViewAsType(source, R.id.play_image, "field 'playImage'", ImageView.class);
    target.play = Utils.findRequiredViewAsType(source, R.id.play, "field 'play'", TextView.class);
    view = Utils.findRequiredView(source, R.id.effect, "field 'effect' and method 'onViewClicked'");
    target.effect = Utils.castView(view, R.id.effect, "field 'effect'", TextView.class);
    view7f090123 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reverb, "field 'reverb' and method 'onViewClicked'");
    target.reverb = Utils.castView(view, R.id.reverb, "field 'reverb'", TextView.class);
    view7f09012a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bgm, "field 'bgm' and method 'onViewClicked'");
    target.bgm = Utils.castView(view, R.id.bgm, "field 'bgm'", TextView.class);
    view7f090131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ll_play_image has no target field; view7f09011c is its only reference here.
    view = Utils.findRequiredView(source, R.id.ll_play_image, "method 'onViewClicked'");
    view7f09011c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy, so this.target can be cleared before the target's fields are.
    FloatMainView target = this.target;
    // A null target means unbind already ran; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeated call hits the guard above.
    this.target = null;

    // Nulling every bound field stops FloatMainView from holding these views after unbind.
    target.line = null;
    target.llPlay = null;
    target.recyclerView = null;
    target.recyclerView1 = null;
    target.recyclerView2 = null;
    target.tip = null;
    target.right = null;
    target.left = null;
    target.llHead = null;
    target.myVoice = null;
    target.myCollect = null;
    target.llFoot = null;
    target.llFoot2 = null;
    target.timeCountDown = null;
    target.playImage = null;
    target.play = null;
    target.effect = null;
    target.reverb = null;
    target.bgm = null;

    // Detaching the listeners releases their references to the view.
    view7f090100.setOnClickListener(null);
    view7f090100 = null;
    view7f090107.setOnClickListener(null);
    view7f090107 = null;
    view7f09010e.setOnClickListener(null);
    view7f09010e = null;
    view7f090115.setOnClickListener(null);
    view7f090115 = null;
    // ll_play_image is detached too, although the target never had a field for it.
    view7f09011c.setOnClickListener(null);
    view7f09011c = null;
    view7f090123.setOnClickListener(null);
    view7f090123 = null;
    view7f09012a.setOnClickListener(null);
    view7f09012a = null;
    view7f090131.setOnClickListener(null);
    view7f090131 = null;
  }
}
