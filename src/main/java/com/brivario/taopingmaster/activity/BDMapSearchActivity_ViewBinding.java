/*
 * Binds the map search screen's views to fields on BDMapSearchActivity and routes clicks on four
 * views to its handlers; unbind undoes all of it. The two-argument constructor looks up each view
 * by id under the source view. The one-argument form uses the activity's window decor view as that
 * source. Each clickable view is kept in its own field so that unbind can detach its listener.
 * Construct once, then call unbind once: a second call throws.
 */
package com.brivario.taopingmaster.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.brivario.taopingmaster.R;

public class BDMapSearchActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private BDMapSearchActivity target;

  /**
   * Held only so that unbind can remove the delete button's click listener.
   */
  private View viewDel;

  private View viewClearHisrecord;

  private View viewThrowHisrecord;

  private View viewBack;

  @UiThread
  public BDMapSearchActivity_ViewBinding(BDMapSearchActivity target) {
    // The decor view is the window's root, so the lookup covers every view the activity has
    // inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BDMapSearchActivity_ViewBinding(final BDMapSearchActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not an EditText; the quoted text names the field
    // in that error message.
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_bdmap_search, "field 'et_search'", EditText.class);
    // This view is both a field and a click target, so it is found once and then cast, rather than
    // looked up twice.
    view = Utils.findRequiredView(source, R.id.iv_bdmap_search_del, "field 'iv_del' and method 'delSearch'");
    target.iv_del = Utils.castView(view, R.id.iv_bdmap_search_del, "field 'iv_del'", ImageView.class);
    viewDel = view;
    // The debouncing listener drops a click that arrives before the previous debounced click has
    // been handled, so a double tap calls delSearch once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delSearch();
      }
    });
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
    target.rv_search = Utils.findRequiredViewAsType(source, R.id.rv_bdmap_search, "field 'rv_search'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_bdmap_search_clear_hisrecord, "field 'tv_clear_hisrecord' and method 'clearHistoryRecord'");
    target.tv_clear_hisrecord = Utils.castView(view, R.id.tv_bdmap_search_clear_hisrecord, "field 'tv_clear_hisrecord'", TextView.class);
    viewClearHisrecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearHistoryRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bdmap_search_throw_hisrecord, "field 'tv_throw_hisrecord' and method 'throwHistoryRecord'");
    target.tv_throw_hisrecord = Utils.castView(view, R.id.tv_bdmap_search_throw_hisrecord, "field 'tv_throw_hisrecord'", TextView.class);
    viewThrowHisrecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.throwHistoryRecord();
      }
    });
    // The back button is bound only for its click, so no field on the activity receives it.
    view = Utils.findRequiredView(source, R.id.iv_bdmap_search_back, "method 'back'");
    viewBack = view;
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
    BDMapSearchActivity target = this.target;
    // The guard makes a second unbind fail loudly instead of dereferencing the already-cleared
    // listener fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_search = null;
    target.iv_del = null;
    target.loadingLayout = null;
    target.rv_search = null;
    target.tv_clear_hisrecord = null;
    target.tv_throw_hisrecord = null;

    // Detaching each listener drops the anonymous listener, which holds a reference to the
    // activity.
    viewDel.setOnClickListener(null);
    viewDel = null;
    viewClearHisrecord.setOnClickListener(null);
    viewClearHisrecord = null;
    viewThrowHisrecord.setOnClickListener(null);
    viewThrowHisrecord = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
