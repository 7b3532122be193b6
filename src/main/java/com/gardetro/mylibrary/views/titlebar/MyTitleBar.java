/*
 * Title bar inflated from a layout into this RelativeLayout. It has a left flipper for a back icon
 * or text, middle titles, two right flippers for text or an icon, and a divider. Setters switch a
 * flipper's displayed child and fill the matching view. Clicks on the three flippers go to one
 * listener, which is read at click time, so it may be set at any point.
 */
package com.gardetro.mylibrary.views.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.gardetro.mylibrary.R;

public class MyTitleBar extends RelativeLayout {

    private OnTitleBarClickListener listener;
    private TextView textTitle;
    private TextView textTitle2;
    private TextView textRight;
    private TextView textRight2;
    private TextView textLeft;
    private TextView textTitleBottom;
    private ImageView ivRight;
    private ImageView ivRight2;
    private ImageView ivBack;
    private ViewFlipper vfRight;
    private ViewFlipper vfRight2;
    private ViewFlipper vfLeft;
    private View viewLine;

    private RelativeLayout layout;

    public MyTitleBar(Context context) {
        super(context);
        init(null);
    }

    public MyTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MyTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Child views are looked up first, so the setters also work when the bar is built from code.
     * In that case attrs is null and the attribute step is skipped.
     */
    private void init(AttributeSet attrs) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_titlebar, this);

        layout = view.findViewById(R.id.rl_titlebar);
        vfLeft = view.findViewById(R.id.vf_title_left);
        textLeft = view.findViewById(R.id.tv_title_left);
        textTitle = view.findViewById(R.id.tv_title_middle);
        textTitle2 = view.findViewById(R.id.tv_title_middle2);
        textRight = view.findViewById(R.id.tv_title_right);
        textRight2 = view.findViewById(R.id.tv_title_right2);
        vfRight = view.findViewById(R.id.vf_title_right);
        vfRight2 = view.findViewById(R.id.vf_title_right2);
        ivRight = view.findViewById(R.id.iv_title_right);
        ivRight2 = view.findViewById(R.id.iv_title_right2);
        ivBack = view.findViewById(R.id.iv_title_back);
        textTitleBottom = view.findViewById(R.id.tv_title_bottom);
        viewLine = view.findViewById(R.id.view_title_divide);

        vfLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });

        vfRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });

        vfRight2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRight2Click();
                }
            }
        });

        if (attrs == null) {
            return;
        }

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MyTitleBar);

        String title = typedArray.getString(R.styleable.MyTitleBar_title);
        String rightText = typedArray.getString(R.styleable.MyTitleBar_rightText);
        // The launcher icon is the default, so it also serves as the marker for no icon given;
        // passing that same icon as rightIcon is treated as none.
        int rightResId = typedArray.getResourceId(R.styleable.MyTitleBar_rightIcon, R.mipmap.ic_launcher);
        boolean visibility = typedArray.getBoolean(R.styleable.MyTitleBar_rightVisibility, false);

        if (title != null) {
            textTitle.setText(title);
        }

        // An icon takes precedence over right text. Child 1 of the right flipper shows the icon
        // and child 0 the text, as in setTitleRight.
        if (R.mipmap.ic_launcher != rightResId) {
            vfRight.setDisplayedChild(1);
            ivRight.setImageResource(rightResId);
        } else if (rightText != null) {
            textRight.setText(rightText);
        }

        // This only makes the right area visible; false leaves the layout's own visibility.
        if (visibility) {
            vfRight.setVisibility(VISIBLE);
        }

        // Returns the TypedArray to the system; it must not be read afterwards.
        typedArray.recycle();
    }

    public TextView getTextTitle() {
        return textTitle;
    }

    public void setTitle(String title) {
        textTitle.setText(title);
    }

    /**
     * Fills the second middle title view, not the bottom view used by setTitleBottom2.
     */
    public void setTitleBottom(String bottomTitle) {
        this.textTitle2.setText(bottomTitle);
        this.textTitle2.setVisibility(View.VISIBLE);
    }

    public void setTitleBottom2(String bottomTitle) {
        this.textTitleBottom.setText(bottomTitle);
        this.textTitleBottom.setVisibility(VISIBLE);
    }

    public void setBackImgResId(int backImgResId) {
        ivBack.setImageResource(backImgResId);
    }

    public void setTitleRight(String right) {
        vfRight.setDisplayedChild(0);
        textRight.setText(right);
        vfRight.setVisibility(View.VISIBLE);
    }

    /**
     * Empties the right text, so getTextRight returns an empty string once an icon is set.
     */
    public void setTitleRight(int right) {
        vfRight.setDisplayedChild(1);
        ivRight.setImageResource(right);
        textRight.setText("");
        vfRight.setVisibility(View.VISIBLE);
    }

    public void setTitleRight2(int right) {
        vfRight2.setDisplayedChild(1);
        ivRight2.setImageResource(right);
        textRight2.setText("");
        vfRight2.setVisibility(View.VISIBLE);
    }

    public void setTitleRight2(String right) {
        vfRight2.setDisplayedChild(0);
        textRight2.setText(right);
        vfRight2.setVisibility(View.VISIBLE);
    }

    /**
     * Throughout this class, child 0 of the left flipper is used for the back icon and child 1 for
     * the left text.
     */
    public void showBackButton() {
        ivBack.setVisibility(View.VISIBLE);
        vfLeft.setDisplayedChild(0);
    }

    public void setTitleLeft(int resId) {
        ivBack.setImageResource(resId);
        vfLeft.setDisplayedChild(0);
    }

    /**
     * TextView.setTextSize takes textSize in sp.
     */
    public void setTitleLeftStyle(String text, int textSize, int textColor) {
        vfLeft.setDisplayedChild(1);
        this.textLeft.setText(text);
        this.textLeft.setTextSize(textSize);
        this.textLeft.setTextColor(textColor);
    }

    public void setTitleLeft(String text) {
        vfLeft.setDisplayedChild(1);
        this.textLeft.setText(text);
    }

    /**
     * Adds the view as a new last child and shows it. Each call adds another child, and
     * setTitleRight still shows child 0 or 1 afterwards.
     */
    public void setRightView(View view) {
        vfRight.addView(view);
        vfRight.setDisplayedChild(vfRight.getChildCount() - 1);
    }

    /**
     * GONE, so the area also gives up its space.
     */
    public void hideLeftArea() {
        vfLeft.setVisibility(View.GONE);
    }

    public void showLeftArea() {
        vfLeft.setVisibility(View.VISIBLE);
    }

    public void setRightVisibility(int visibility) {
        vfRight.setVisibility(visibility);
    }

    /**
     * A disabled flipper does not deliver clicks, so onRightClick stops firing until it is enabled
     * again.
     */
    public void setRightEnable(boolean enabled) {
        vfRight.setEnabled(enabled);
    }

    public void setRight2Visibility(int visibility) {
        vfRight2.setVisibility(visibility);
    }

    public void setTitleBottom2Visibility(int visibility) {
        textTitleBottom.setVisibility(visibility);
    }

    /**
     * Applies the color to the inflated rl_titlebar layout rather than to this view.
     */
    @Override
    public void setBackgroundColor(@ColorInt int color) {
        layout.setBackgroundColor(color);
    }

    /**
     * Leaves the left text and second right text colors unchanged.
     */
    public void setTitleColors(@ColorInt int titleColor, @ColorInt int title2Color, @ColorInt int rightColor) {
        textTitle.setTextColor(titleColor);
        textTitle2.setTextColor(title2Color);
        textRight.setTextColor(rightColor);
    }

    public void setTitleBottom2Style(int color, int fontSize) {
        textTitleBottom.setTextColor(color);
        textTitleBottom.setTextSize(fontSize);
    }

    public void setTextRightColor(@ColorInt int color) {
        textRight.setTextColor(color);
    }

    public void setTextRightBackgroundRes(int resId) {
        textRight.setBackgroundResource(resId);
    }

    /**
     * Returns the right flipper itself, the view that receives right clicks.
     */
    public View getRightView() {
        return vfRight;
    }

    public TextView getTextLeft() {
        return textLeft;
    }

    public TextView getTextRight() {
        return textRight;
    }

    public TextView getTextRight2() {
        return textRight2;
    }

    /**
     * The color is applied only when the divider is shown. Hiding uses GONE, so the divider takes
     * no space.
     */
    public void setDividerStyle(boolean visibility, int color) {
        viewLine.setVisibility(visibility ? VISIBLE : GONE);

        if (visibility)
            viewLine.setBackgroundColor(color);
    }

    public void setTitleBarClickListener(OnTitleBarClickListener listener) {
        this.listener = listener;
    }

    /**
     * Each method matches one flipper: the left one, the first right one and the second right one.
     */
    public interface OnTitleBarClickListener {
        void onLeftClick();

        void onRightClick();

        void onRight2Click();
    }
}
