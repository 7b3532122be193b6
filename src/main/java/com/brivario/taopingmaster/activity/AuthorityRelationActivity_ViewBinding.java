/*
 * Finds the loading layout and the relation list under the given root and assigns them to
 * AuthorityRelationActivity's fields. unbind clears both fields and refuses a second call. The
 * one-argument constructor searches the activity window's decor view.
 */
package com.brivario.taopingmaster.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.brivario.taopingmaster.R;

public class AuthorityRelationActivity_ViewBinding implements Unbinder {
  private AuthorityRelationActivity target;

  @UiThread
  public AuthorityRelationActivity_ViewBinding(AuthorityRelationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthorityRelationActivity_ViewBinding(AuthorityRelationActivity target, View source) {
    this.target = target;

    // These lookups are required, so a missing id or a view of another type fails here rather than
    // later.
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
    target.rv_authority_relation = Utils.findRequiredViewAsType(source, R.id.rv_authority_relation, "field 'rv_authority_relation'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorityRelationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingLayout = null;
    target.rv_authority_relation = null;
  }
}
