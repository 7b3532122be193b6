package com.brivario.taopingmaster.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivario.taopingmaster.R;

/**
 * Binds the three views of the step-one screen into the activity and sends clicks on the address
 * row to selAddress(). unbind() undoes all of it.
 */
public class GoodsPutawayStep1Activity_ViewBinding implements Unbinder {
  private GoodsPutawayStep1Activity target;

  private View viewAddress;

  @UiThread
  public GoodsPutawayStep1Activity_ViewBinding(GoodsPutawayStep1Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsPutawayStep1Activity_ViewBinding(final GoodsPutawayStep1Activity target,
      View source) {
    this.target = target;

    View view;
    target.et_devgroupname = Utils.findRequiredViewAsType(source, R.id.et_goods_putaway_step1_devgroupname, "field 'et_devgroupname'", EditText.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_goods_putaway_step1_address, "field 'tv_address'", TextView.class);
    // The address row is the click source, so it is kept in viewAddress, letting unbind() remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.rl_goods_putaway_step1_address, "method 'selAddress'");
    viewAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selAddress();
      }
    });
    target.tv_scene = Utils.findRequiredViewAsType(source, R.id.tv_goods_putaway_step1_scene, "field 'tv_scene'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsPutawayStep1Activity target = this.target;
    // Calling unbind a second time throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_devgroupname = null;
    target.tv_address = null;
    target.tv_scene = null;

    viewAddress.setOnClickListener(null);
    viewAddress = null;
  }
}
