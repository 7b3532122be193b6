/*
 * Base activity that sets up the window and shared dialogs for the screens that extend it. Its
 * setContentView override inflates the layout and binds views with ButterKnife. It then applies
 * the status bar style through overridable hooks, styles the inherited titleBar, colors an
 * optional status bar placeholder view and computes the input dialog padding. Two AlertDialogs are
 * created lazily and kept for the activity's lifetime, so each show call overwrites the title,
 * buttons and listeners left by the previous one. onActivityResult also handles the
 * install-permission result for app upgrades.
 */
package com.brivario.taopingmaster.activity.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.gardetro.mylibrary.gallery.ApkInstaller;
import com.gardetro.mylibrary.ui.ConsumeEditorActionListener;
import com.gardetro.mylibrary.ui.TextFilter;
import com.gardetro.mylibrary.views.statusbar.StatusBarUtils;
import com.gardetro.mylibrary.views.backgroundlibrary.BackgroundHelper;
import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.config.AppConfig;
import com.brivario.taopingmaster.controller.AppUpgradeController;
import com.brivario.taopingmaster.util.ToastUtils;

/**
 * 1. 统一设置状态栏样式
 * 2. ButterKnife 绑定
 * 3. TitleBar 统一样式
 * <p>
 * 页面无需手动调用 ButterKnife.bind，继承即可。
 */
public class BaseActivity extends com.gardetro.mylibrary.base.BaseActivity {

    /**
     * Built on the first showAlertDialog call and reused for the rest of the activity's life.
     */
    protected AlertDialog alertDialog;

    /**
     * Shared by showInputDialog and showLengthLimitedInputDialog: whichever runs first builds it,
     * and both then reconfigure the same instance and the same inputText.
     */
    protected AlertDialog inputDialog;

    /**
     * Looked up again in each setContentView call; null when the layout has no view_statusbar
     * view.
     */
    protected View statusBarView;

    protected EditText inputText;


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding must follow super.setContentView, because the views it injects exist only once
        // the layout is inflated.
        ButterKnife.bind(this);
        // Applied here rather than in onCreate, so subclass hook overrides run during
        // setContentView and must not rely on state set later.
        applyStatusBarStyle();
        // 统一 TitleBar 样式
        if (titleBar != null) {
            titleBar.setBackgroundColor(getTitleBarColor());
            titleBar.setBackImgResId(R.mipmap.back);
            titleBar.setTitleColors(
                    ContextCompat.getColor(this, R.color.titleBarMidText1Color),
                    ContextCompat.getColor(this, R.color.titleBarMidText2Color),
                    ContextCompat.getColor(this, R.color.titleBarRightTextColor));
            titleBar.setRightVisibility(View.GONE);
            // Called after the defaults above, so whatever a subclass sets in onTitleBarReady wins
            // over them; it is skipped entirely when titleBar is null.
            onTitleBarReady();
        }
        // 布局中的状态栏占位 View，存在时才设置
        statusBarView = findViewById(R.id.view_statusbar);
        if (statusBarView != null) {
            updateStatusBarView();
        }
        // 输入框内边距
        inputPadding = ApkInstaller.dpToPx(this, 20);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, and therefore before any setContentView call a subclass
        // makes in its own onCreate.
        BackgroundHelper.apply(this);
        super.onCreate(savedInstanceState);
    }

    protected void applyStatusBarStyle() {
        StatusBarUtils.applyStatusBar(this, isDarkStatusBar(), getStatusBarColor(), isStatusBarFitSystem(), isStatusBarTintEnabled());
    }

    protected int getStatusBarColor() {
        // On API 23 (M) and up the status bar uses the title bar color; older versions get
        // statusBarBgColor_ltm instead.
        return ContextCompat.getColor(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? R.color.titleBarBgColor : R.color.statusBarBgColor_ltm);
    }

    public void setLightStatusBar(boolean lightStatusBar) {
        // Can be called at any time after the window exists to switch the status bar mode,
        // independently of the isDarkStatusBar default.
        StatusBarUtils.setLightMode(getWindow(), lightStatusBar);
    }

    private void updateStatusBarView() {
        statusBarView.setVisibility(getStatusBarVisibility());
        statusBarView.setBackgroundColor(getStatusBarViewColor());
    }


    protected int getStatusBarVisibility() {
        // Below API 21 the placeholder is GONE, so it takes no layout space; override together
        // with getStatusBarViewColor to change both.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? View.VISIBLE : View.GONE;
    }


    protected int getStatusBarViewColor() {
        return ContextCompat.getColor(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? R.color.titleBarBgColor : R.color.statusBarBgColor_ltm);
    }

    protected int getTitleBarColor() {
        return ContextCompat.getColor(this, R.color.titleBarBgColor);
    }

    /** 首次 AlertDialog 实例，复用以避免重复创建；message/button 每次按传入值重设 */
    public void showAlertDialog(String title, String message, String okText, String cancelText, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        // Only the first call creates the dialog; later calls reset the title, message and both
        // buttons on the same instance.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this).create();
        }
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, okText, okListener);
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, cancelText, cancelListener);
        // show() must come before getButton, because an AlertDialog's buttons do not exist until
        // the dialog has been shown.
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.LTGRAY);
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(okText);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(cancelText);
    }

    /** 输入框回调：用户点确定后，由调用方拿到输入值再处理 */
    public interface InputCallback {
        /**
         * Receives the EditText content as it is at the moment the positive button is clicked,
         * which may be empty.
         */
        void onInput(String text);
    }

    /**
     * Set at the end of setContentView to 20 dp in pixels; it stays 0 if an input dialog is built
     * before then, and it is read only when the dialog is first built.
     */
    private int inputPadding;

    public void showInputDialog(String title, String defaultText, String okText, String cancelText, InputCallback callback) {
        if (inputDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            inputText = new EditText(BaseActivity.this);
            // Padding is fixed when the dialog is first built: with inputPadding 40, left and
            // right are 40, top is 20, and bottom is 20 + 8 = 28.
            inputText.setPadding(this.inputPadding, this.inputPadding / 2, this.inputPadding, this.inputPadding / 2 + this.inputPadding / 5);
            builder.setView(inputText);
            inputDialog = builder.create();
        }
        // defaultText must not be null, because its length is read below to place the cursor.
        inputText.setText(defaultText);
        inputDialog.setTitle(title);
        inputDialog.setButton(AlertDialog.BUTTON_POSITIVE, okText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    // The text is read at click time, so edits made after showing are included;
                    // with a null callback OK just closes the dialog.
                    callback.onInput(inputText.getText().toString());
                }
            }
        });
        // The empty listener still lets the standard AlertDialog behavior dismiss the dialog on
        // cancel.
        inputDialog.setButton(AlertDialog.BUTTON_NEGATIVE, cancelText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {}
        });
        // The keyboard request waits until the dialog window is shown, so the EditText is on
        // screen when it is made.
        inputDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialog) {
                ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(inputText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        inputDialog.show();
        inputDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.LTGRAY);
        // Puts the cursor after the default text, e.g. after position 5 for "hello".
        inputText.setSelection(defaultText.length());
        // setFilters replaces the whole array, so a length limit left on this shared EditText by
        // an earlier showLengthLimitedInputDialog call is dropped here.
        inputText.setFilters(new InputFilter[]{new TextFilter()});
        inputText.setOnEditorActionListener(new ConsumeEditorActionListener());
    }

    /** 限长版输入框；maxSize 为 15 时放宽到 20 */
    public void showLengthLimitedInputDialog(String title, String defaultText, Integer maxSize, String okText, String cancelText, InputCallback callback) {
        if (inputDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            inputText = new EditText(BaseActivity.this);
            inputText.setPadding(this.inputPadding, this.inputPadding / 2, this.inputPadding, this.inputPadding / 2 + this.inputPadding / 5);
            builder.setView(inputText);
            inputDialog = builder.create();
        }
        inputText.setText(defaultText);
        inputDialog.setTitle(title);
        inputDialog.setButton(AlertDialog.BUTTON_POSITIVE, okText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.onInput(inputText.getText().toString());
                }
            }
        });
        inputDialog.setButton(AlertDialog.BUTTON_NEGATIVE, cancelText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {}
        });
        inputDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialog) {
                ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(inputText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        inputDialog.show();
        inputDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.LTGRAY);
        inputText.setSelection(defaultText.length());
        if (maxSize != null) {
            Integer maxLength = maxSize;
            // The comparison unboxes maxSize, which cannot throw here because null was ruled out
            // above.
            if (maxSize == 15) {
                maxLength = 20;
            }
            inputText.setFilters(new InputFilter[]{new TextFilter(), new InputFilter.LengthFilter(maxLength)});
        } else {
            // Without maxSize only TextFilter applies, which also clears any earlier length limit.
            inputText.setFilters(new InputFilter[]{new TextFilter()});
        }
        inputText.setOnEditorActionListener(new ConsumeEditorActionListener());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every subclass inherits this branch; a subclass that overrides onActivityResult must
        // call super to keep it.
        if (requestCode == AppConfig.requestCode) {
            // RESULT_OK starts installing the already downloaded APK through the
            // AppUpgradeController singleton; any other result only shows a toast.
            if (resultCode == Activity.RESULT_OK) {
                // 授权成功后执行安装
                AppUpgradeController.getInstance().installDownloadedApk(this);
            } else {
                ToastUtils.showShortToast("权限未开启，安装失败");
            }
        }
    }

    /** 子类可在此回调里设置 titleBar 的文字 / 图标等额外定制 */
    protected void onTitleBarReady() {}

    /**
     * Defaults that applyStatusBarStyle passes to StatusBarUtils.applyStatusBar (tint on, dark
     * status bar off, fit system on); a screen overrides whichever it needs.
     */
    protected boolean isStatusBarTintEnabled() {
        return true;
    }

    protected boolean isDarkStatusBar() {
        return false;
    }

    protected boolean isStatusBarFitSystem() {
        return true;
    }

}
