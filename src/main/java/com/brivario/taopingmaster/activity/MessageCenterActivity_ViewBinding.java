/*
 * Connects MessageCenterActivity's annotated fields and its back click handler to views in the
 * activity's layout. The one-argument constructor searches the window's decor view; the
 * two-argument one looks up the collapsing toolbar, toolbar and RecyclerView by id, failing if one
 * is missing or of the wrong type, and attaches a debouncing click listener that calls back().
 * unbind nulls those fields and detaches the listener, and may run only once.
 */
package com.brivario.taopingmaster.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivario.taopingmaster.R;

public class MessageCenterActivity_ViewBinding implements Unbinder {
  private MessageCenterActivity target;

  /**
   * Kept so unbind can remove the click listener later.
   */
  private View backView;

  @UiThread
  public MessageCenterActivity_ViewBinding(MessageCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageCenterActivity_ViewBinding(final MessageCenterActivity target, View source) {
    this.target = target;

    View view;
    target.cToolbar = Utils.findRequiredViewAsType(source, R.id.ctoolbar_message_center, "field 'cToolbar'", CollapsingToolbarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_message_center, "field 'toolbar'", Toolbar.class);
    target.rv_message = Utils.findRequiredViewAsType(source, R.id.rv_message_center, "field 'rv_message'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_message_center_back, "method 'back'");
    backView = view;
    // The debouncing listener ignores further clicks that arrive while one is still being handled,
    // so back() is not run twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageCenterActivity target = this.target;
    // A second unbind call throws here, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cToolbar = null;
    target.toolbar = null;
    target.rv_message = null;

    // Removing the listener drops the view's reference back to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
