/*
 * Binds MainActivity's views: the constructors find the tab bar and the pager in the activity's
 * decor view, or in a given root view, and store them in the activity's fields, failing if either
 * view is missing or has the wrong type. unbind clears both fields and the target, so a second
 * call throws instead of clearing again.
 */
package com.brivario.taopingmaster;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardetro.mylibrary.views.viewpager.ViewPagerFixed;
import com.jpeng.jptabbar.JPTabBar;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.jpTabBar = Utils.findRequiredViewAsType(source, R.id.jptabbar, "field 'jpTabBar'", JPTabBar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'viewPager'", ViewPagerFixed.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jpTabBar = null;
    target.viewPager = null;
  }
}
