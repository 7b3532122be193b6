/*
 * Connects AppVersionActivity to its layout and undoes that link on unbind. It finds the version
 * label and the agreement view under the given root, and sends debounced clicks on the agreement
 * view to userAgreement. The one-argument constructor uses the activity window's decor view as
 * that root.
 */
package com.brivario.taopingmaster.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivario.taopingmaster.R;

public class AppVersionActivity_ViewBinding implements Unbinder {
  private AppVersionActivity target;

  private View userAgreementView;

  @UiThread
  public AppVersionActivity_ViewBinding(AppVersionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppVersionActivity_ViewBinding(final AppVersionActivity target, View source) {
    this.target = target;

    View view;
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_appversion_version, "field 'tv_version'", TextView.class);
    // This lookup is required, so a layout without this id fails here instead of leaving the click
    // with no target.
    view = Utils.findRequiredView(source, R.id.tv_appversion_useragreemeet, "method 'userAgreement'");
    userAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.userAgreement();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppVersionActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_version = null;

    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
  }
}
