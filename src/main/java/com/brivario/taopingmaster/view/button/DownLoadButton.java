/*
 * Draws a download button's text itself; the Button's own text color is set to transparent. Each
 * draw paints a one-pixel divider along the top edge, then a fill from the left whose width is in
 * proportion to progress, then a centered label. The setters store progress, state and labels and
 * then post a redraw. onDraw picks the label and the fill mostly from progress, and reads state
 * only when progress is 0. The measured size comes from normalText, so that text has to be set
 * before layout.
 */
package com.brivario.taopingmaster.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.brivario.taopingmaster.R;

public class DownLoadButton extends Button {

    /**
     * onDraw reads state only when progress is 0, where STATE_DOWNLOADING picks the fixed
     * downloading label over normalText.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_COMPLETE = 2;
    /**
     * Resource id that onDraw applies as the view background on every draw.
     */
    private int backgroundRes;
    private Drawable progressDrawable;
    private Drawable completeDrawable;
    private int progressDrawableRes;
    private int completeDrawableRes;
    /**
     * When non-null, this replaces the percentage label while progress is between 1 and 99. Only
     * setDownloadingProgress sets it.
     */
    private String progressText;
    private String normalText;
    private String completeText;
    private int normalTextColor;
    private int progressTextColor;

    private Paint paint;

    private int state = STATE_NORMAL;
    /**
     * Treated as a percentage. onDraw tests it for exactly 0 and exactly 100, and every other
     * value takes the in-progress branch.
     */
    private int progress = 0;
    private int dividerColor;


    public DownLoadButton(Context context) {
        this(context, null);
    }


    public DownLoadButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public DownLoadButton(Context context, AttributeSet attributeset, int defStyleAttr) {
        super(context, attributeset, defStyleAttr);
        // Attributes resolve against defStyleAttr with no default style resource, so any attribute
        // that is absent falls back to the defaults given below.
        TypedArray a = context.obtainStyledAttributes(attributeset, R.styleable.DownLoadButton, defStyleAttr, 0);
        // A missing drawable attribute falls back to the transparent color resource.
        backgroundRes = a.getResourceId(R.styleable.DownLoadButton_backgroundDrawable, R.color.transparent);
        progressDrawableRes = a.getResourceId(R.styleable.DownLoadButton_progressDrawable, R.color.transparent);
        completeDrawableRes = a.getResourceId(R.styleable.DownLoadButton_completeDrawable, R.color.transparent);
        progressDrawable = ContextCompat.getDrawable(context, progressDrawableRes);
        completeDrawable = ContextCompat.getDrawable(context, completeDrawableRes);
        normalText = a.getString(R.styleable.DownLoadButton_normalText);
        completeText = a.getString(R.styleable.DownLoadButton_completeText);
        // A missing color attribute gives 0, which is fully transparent, so that label would not
        // show.
        normalTextColor = a.getColor(R.styleable.DownLoadButton_normalTextColor, 0);
        progressTextColor = a.getColor(R.styleable.DownLoadButton_progressTextColor, 0);
        dividerColor = ContextCompat.getColor(context, R.color.divide1);
        a.recycle();
        // Hides the text the Button draws itself, so only the label painted in onDraw is visible.
        setTextColor(ContextCompat.getColor(getContext(), R.color.transparent));

        paint = new Paint();
        paint.setAntiAlias(true);
        // The paint takes the button's text size, so onMeasure and onDraw measure text the same
        // way it is shown.
        paint.setTextSize(getTextSize());
        paint.setColor(normalTextColor);
        state = STATE_NORMAL;
        setGravity(Gravity.CENTER);
    }


    /**
     * Changes only state, not progress. Since onDraw picks the label from progress, this has a
     * visible effect only while progress is 0.
     */
    public void setState(int state) {
        this.state = state;
        postInvalidate();
    }


    /**
     * Maps 0 to normal, 1 through 99 to downloading and 100 to complete. A value below 0 or above
     * 100 is stored but leaves state as it was.
     */
    public void setDownLoadProgress(int progress) {
        this.progress = progress;
        if (progress == 0) {
            this.state = STATE_NORMAL;
        }
        if (progress > 0 && progress < 100) {
            this.state = STATE_DOWNLOADING;
        }
        if (progress == 100) {
            this.state = STATE_COMPLETE;
        }
        postInvalidate();
    }


    /**
     * Resets state but not progress, so the new text shows only if progress is 0.
     */
    public void setTextNormal(String descText) {
        this.normalText = descText;
        state = STATE_NORMAL;
        postInvalidate();
    }


    /**
     * completeText is drawn only when progress is exactly 100, so setting the state here does not
     * show it by itself.
     */
    public void setTextComplete(String text) {
        completeText = text;
        state = STATE_COMPLETE;
        postInvalidate();
    }


    /**
     * The custom text shows only while progress is between 1 and 99. At 0 the fixed downloading
     * label is drawn instead, because state is downloading.
     */
    public void setDownloadingProgress(int progress, String progressText) {
        this.progress = progress;
        this.state = STATE_DOWNLOADING;
        this.progressText = progressText;
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        Rect rect = new Rect();
        // Size is always based on normalText, whatever the current state. normalText must be
        // non-null here, from the attribute or from setTextNormal.
        paint.getTextBounds(normalText, 0, normalText.length(), rect);

        if (widthSpecMode == View.MeasureSpec.EXACTLY) {
            width = widthSpecSize;
        } else {
            // Any mode other than EXACTLY, including AT_MOST, sizes the view to the normal text
            // bounds plus padding.
            width = rect.width() + getPaddingLeft() + getPaddingRight();
        }
        if (heightSpecMode == View.MeasureSpec.EXACTLY) {
            height = heightSpecSize;
        } else {
            height = rect.height() + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(dividerColor);
        paint.setStrokeWidth(1);
        // A one-pixel line in the divider color across the top edge. The paint color is replaced
        // below before the text is drawn.
        canvas.drawLine(0, 0, this.getMeasuredWidth(), 0, paint);

        //绘制text
        String text;
        // Examples: progress 0 with state downloading gives the fixed downloading label, progress
        // 42 with no progressText gives the label with "(42%)", and progress 100 gives
        // completeText.
        if (progress == 0) {
            if (state == STATE_DOWNLOADING) {
                text = "正在下载";
            } else {
                text = normalText;
            }
        } else if (progress == 100) {
            text = completeText;
        } else {
            if (progressText != null) {
                text = progressText;
            } else {
                text = "正在下载(" + progress + "%)";
            }
        }

        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        // Integer division happens before the float conversion. For example, width 301 and text
        // width 120 give textX 90.
        float textX = (getMeasuredWidth() - rect.width()) / 2;


        //绘制背景
        setBackgroundResource(backgroundRes);

        if (progress > 0) {

            double width = getMeasuredWidth();
            double progressDouble = progress;
            // Fill width in pixels. For example, width 300 and progress 42 give 126.
            int progressInt = (int) (width * (progressDouble / 100));
            Rect progressRect = new Rect(0, 0, progressInt, getMeasuredHeight());
            // progressDrawable covers 1 through 99. Any value of 100 or more uses completeDrawable
            // with a width from the same formula.
            if (progress < 100) {
                progressDrawable.setBounds(progressRect);
                progressDrawable.draw(canvas);
            } else {
                completeDrawable.setBounds(progressRect);
                completeDrawable.draw(canvas);
            }

            // The whole label switches to progressTextColor once the fill reaches past the label's
            // left edge. It is never drawn in two colors.
            if (progressInt > textX) {
                paint.setColor(progressTextColor);
            } else {
                paint.setColor(normalTextColor);
            }
        } else {
            paint.setColor(normalTextColor);
        }
        // The baseline sits at half of the height plus the text-bounds height, using integer
        // division. This centers the glyph bounds vertically as an approximation.
        canvas.drawText(text, textX, (getMeasuredHeight() + rect.height()) / 2, paint);
    }
}
