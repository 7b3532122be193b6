/*
 * Builds a ViewFlipper whose first two children are made in code: index 0 is a spinner with fixed
 * loading text, and index 1 is a content panel with an image, a title, an optional subtitle and
 * two hidden buttons. Children declared in the XML layout follow from index 2. The show* methods
 * fill the panel through updateContent and choose which child is displayed. setCustomView and
 * removeContentPanel replace or drop the panel, which shifts the later indices. Styling attributes
 * are read in the constructor before the panel is built, because the panel copies them when it is
 * created.
 */
package com.gardetro.mylibrary.views.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.mylibrary.R;
import com.gardetro.mylibrary.gallery.ApkInstaller;
import com.gardetro.mylibrary.modules.fresco.FrescoHelper;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 在加载动画布局、内容布局和自身的子布局之间切换显示的布局.
 * 索引0为加载动画布局，索引1为内容布局，之后为布局文件中的子布局
 */

public class LoadingLayout extends ViewFlipper {
	private int loadingIconResId;// 加载动画图标资源id
	/**
	 * Color resource ids, not color values; ContentPanel resolves them with
	 * ContextCompat.getColor.
	 */
	private int text1Color = R.color.gray;// text1颜色
	private int text2Color = R.color.mdtp_done_text_color_dark_disabled;// text2颜色
	/**
	 * Passed to TextView.setTextSize, so these are sp values.
	 */
	private int text1Size = 14;// text1大小
	private int text2Size = 12;// text2大小
	/**
	 * Pixel edge of the default square image; ContentPanel sizes its image from it at
	 * construction.
	 */
	private int imageSize;// 图标宽高值
	/**
	 * Read at click time, not when the panel's handler is installed, so it may be set or replaced
	 * at any point.
	 */
	private OnClickListener refreshListener; // 重新加载事件
	private ContentPanel contentPanel;// 内容布局
	private LoadingIndicator loadingIndicator;// 加载动画布局

	public LoadingLayout(Context context) {
		super(context);
		readAttributes(null);
	}

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}

	/**
	 * 读取属性，并且初始化布局及样式
	 * @param attrs
	 */
	private void readAttributes(AttributeSet attrs) {
		// 读取样式配置
		if (attrs != null) {
			// Attributes are read only when inflated from XML; with the one-argument constructor
			// the colors and text sizes keep the defaults set where they are declared.
			TypedArray typedArr = getContext().obtainStyledAttributes(attrs,
					R.styleable.LoadingLayout);
			loadingIconResId = typedArr.getResourceId(
					R.styleable.LoadingLayout_loadingAnmiResId, R.mipmap.ic_launcher);
			text1Color = typedArr.getResourceId(
					R.styleable.LoadingLayout_text1ColorResId, R.color.gray);
			text2Color = typedArr.getResourceId(
					R.styleable.LoadingLayout_text2ColorResId, R.color.mdtp_done_text_color_dark_disabled);
			text1Size = typedArr.getInt(R.styleable.LoadingLayout_text1Size, 14);
			text2Size = typedArr.getInt(R.styleable.LoadingLayout_text2Size, 12);
			typedArr.recycle();
		}

		// Must run before ContentPanel is constructed below, because the panel's image params read
		// imageSize; with the order swapped the image would be 0 by 0.
		imageSize = ApkInstaller.dpToPx(getContext(), 180);// 图片宽高
		// One params object is shared by both built-in children, centering each in the flipper.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		loadingIndicator = new LoadingIndicator(getContext());// 加载动画布局,最终为索引0
		contentPanel = new ContentPanel(getContext());// 内容布局,最终为索引1

		loadingIndicator.setLayoutParams(params);
		contentPanel.setLayoutParams(params);
        // Inserting both at index 0, panel first, leaves the indicator at 0 and the panel at 1.
        // XML children are added after the constructor returns, so they land at 2 and up.
        addView(contentPanel,0);
        addView(loadingIndicator,0);
	}

	/**
	 * 布局加载完成后调用，隐藏除最后一个以外的子布局并绑定点击事件
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 隐藏child view
		for (int i = 0; i < getChildCount()-1; i++) {
			getChildAt(i).setVisibility(View.GONE);
		}
		// The forwarding handler is installed only here, so a layout built with the one-argument
		// constructor, which is never inflated, gets no refresh clicks on the panel.
		contentPanel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (refreshListener != null) {
					refreshListener.onClick(view);
				}
			}
		});
	}
	
	/**
	 * 绑定加载失败点击刷新事件
	 */
	public void setonRefershListener(OnClickListener l) {
		this.refreshListener = l;
	}

	/**
	 * 显示加载动画，索引为0的那个view
	 */
	public void showLoading() {
		// Index 0 stays the indicator in every state, since setCustomView and removeContentPanel
		// touch only index 1 and up.
		setDisplayedChild(0);
		setAnimating(true);
	}

	/**
	 * 设置内容布局显示的内容
	 */
	public void setContent(String path,Integer width,Integer height,String message, String hint) {
		// Only updates the panel and does not change the displayed child; call showContentView to
		// reveal it.
		if (contentPanel != null) {
			contentPanel.updateContent(path, width, height,message, hint);
		}
	}

	/**
	 * 显示内容布局
	 */
	public void showContentView() {
		// Index 1 is the panel unless setCustomView replaced it, in which case the custom view is
		// shown. After removeContentPanel it is the first XML child.
		setDisplayedChild(1);
		setAnimating(false);
	}

	/**
	 * 设置内容布局显示的内容并显示
	 */
	public void showContent(String path,String message, String hint) {
		// A null path hides the image.
		if (contentPanel != null) {
			contentPanel.updateContent(path, null, null,message, hint);
		}
		setDisplayedChild(1);
		setAnimating(false);
	}

	/**
	 * 显示指定宽高的图片及文字
	 */
	public void showSizedContent(String path, Integer width, Integer height,String title,String message) {
		// title and message become the panel's title and subtitle; a null message hides the
		// subtitle.
		if (contentPanel != null) {
			contentPanel.updateContent(path, width, height, title,message);
		}
		setDisplayedChild(1);
		setAnimating(false);
	}

	/**
	 * 显示内容布局
	 */
	public void showTextContent(String path,String message, String hint) {
		if (contentPanel != null) {
			contentPanel.updateContent(path, null, null, message,hint);
		}
		setDisplayedChild(1);
		setAnimating(false);
	}

	/**
	 * 设置自定义布局，替换内容布局ContentPanel
	 * 
	 * @param v 
	 */
	public void setCustomView(View v) {
		// contentPanel stays referenced after removal, so later setContent or button calls still
		// update the detached panel. showErrorView keeps choosing index 2, where the first XML
		// child now sits behind the custom view.
		removeView(contentPanel);
		addView(v, 1);
	}

	/**
	 * 显示内容布局之后的那个子布局
	 */
	public void showErrorView() {
		// Trace: [indicator, panel, error] gives index 2. After removeContentPanel the list is
		// [indicator, error], and the null contentPanel gives 1.
		setDisplayedChild(contentPanel == null ? 1 : 2);
		setAnimating(false);
	}

	/**
	 * 添加按钮
	 * 
	 * @param resId
	 * @param text
	 * @param l 
	 */
	public void setPrimaryButton(int resId, String text, OnClickListener l) {
		// Any exception, such as the NullPointerException after removeContentPanel, is swallowed
		// and the call does nothing.
		try {
			contentPanel.showPrimaryButton(resId, text, l);
		} catch (Exception e) {
		}
	}
	/**
	 * 隐藏按钮
	 */
	public void hidePrimaryButton() {
		try {
			contentPanel.hidePrimaryButton();
		} catch (Exception e) {
		}
	}
	
	/**
	 * 设置第二按钮
	 * 
	 * @param resId
	 * @param text
	 * @param l 
	 */
	public void setSecondaryButton(int resId, String text, OnClickListener l) {
		try {
			contentPanel.showSecondaryButton(resId, text, l);
		} catch (Exception e) {
		}
	}

	/**
	 * 移除内容布局
	 */
	public void removeContentPanel() {
		if (contentPanel != null) {
			removeView(contentPanel);
			// Nulling the field is what makes showErrorView step back to index 1.
			contentPanel = null;
		}
	}

	//动画开关，目前为空实现
	private void setAnimating(boolean animating) {
	}

	/**
	 * 内容布局：图片、两行文字和两个按钮
	 *
	 */
	private class ContentPanel extends LinearLayout {
		private int buttonWidth;
		private int buttonHeight;// 按钮宽高
		private TextView titleView;//标题布局
		private TextView subtitleView;//副标题布局
		private MaterialRippleLayout primaryButton;//第一按钮布局
		private MaterialRippleLayout secondaryButton;//第二按钮布局
		private TextView primaryButtonText;//第一按钮文字
		private TextView secondaryButtonText;//第二按钮文字
		private SimpleDraweeView image;

		public ContentPanel(Context context) {
			super(context);
			// buttonHeight also sets the gap above each button and the ripple's corner radius.
			buttonWidth = ApkInstaller.dpToPx(context, 160);
			buttonHeight = ApkInstaller.dpToPx(context, 40);
			initViews();
		}

		private void initViews() {
			setOrientation(LinearLayout.VERTICAL);
			setGravity(Gravity.CENTER_HORIZONTAL);
			
			image= new SimpleDraweeView(getContext());
			titleView = new TextView(getContext());
			subtitleView = new TextView(getContext());
			primaryButton = new MaterialRippleLayout(getContext());
			primaryButtonText = new TextView(getContext());
			secondaryButton = new MaterialRippleLayout(getContext());
			secondaryButtonText = new TextView(getContext());
			
			// Default image size; updateContent overwrites these params in place when given an
			// explicit width and height.
			LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageSize, imageSize);
			image.setLayoutParams(imageParams);
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			textParams.gravity = Gravity.CENTER_HORIZONTAL;
			// Both text views share one params object, centered horizontally.
			titleView.setLayoutParams(textParams);
			subtitleView.setLayoutParams(textParams);
			titleView.setTextSize(text1Size);
			subtitleView.setTextSize(text2Size);
			titleView.setTextColor(ContextCompat.getColor(getContext(), text1Color));
			subtitleView.setTextColor(ContextCompat.getColor(getContext(), text2Color));
			// Both buttons share this params object, so any change to it affects both. A top
			// margin of half a button height spaces them apart.
			LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
			btnParams.gravity = Gravity.CENTER_HORIZONTAL;
			btnParams.topMargin=buttonHeight/2;
			primaryButton.setLayoutParams(btnParams);
			primaryButton.setRippleOverlay(true);
			primaryButton.setRippleColor(Color.WHITE);
			primaryButton.setRippleDelayClick(false);
			// A radius of half the height rounds the ripple ends fully.
			primaryButton.setRippleRoundedCorners(buttonHeight / 2);

			primaryButtonText.setLayoutParams(new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			primaryButtonText.setTextColor(Color.WHITE);
			primaryButtonText.setTextSize(16);
			primaryButton.addView(primaryButtonText);

			secondaryButton.setLayoutParams(btnParams);
			secondaryButton.setRippleOverlay(true);
			secondaryButton.setRippleColor(Color.WHITE);
			secondaryButton.setRippleDelayClick(false);
			secondaryButton.setRippleRoundedCorners(buttonHeight / 2);
			secondaryButtonText.setLayoutParams(new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			secondaryButtonText.setTextColor(Color.WHITE);
			secondaryButtonText.setTextSize(16);
			secondaryButton.addView(secondaryButtonText);

			// Insertion order fixes the vertical stack: image, title, subtitle, primary button,
			// secondary button.
			addView(image);
			addView(titleView);
			addView(subtitleView);
			addView(primaryButton);
			addView(secondaryButton);

			// Buttons stay hidden until showPrimaryButton or showSecondaryButton is called.
			primaryButton.setVisibility(View.GONE);
			secondaryButton.setVisibility(View.GONE);
		}

		//动态修改图片大小
		private void updateContent(String path,Integer width,Integer height,String text1, String text2) {
			try {
				// A null path hides only the image; the text lines below are still updated.
				if(path == null){
					image.setVisibility(View.GONE);
				}else{
					image.setVisibility(View.VISIBLE);
					// Without a size the decode request uses imageSize, but the layout params are
					// left as an earlier sized call set them, bottom margin included.
					if(width==null||height==null){
						width=imageSize;
						height=imageSize;
					}else{
						LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) image.getLayoutParams();
			            params.width=width;
			            params.height=height;
			            // The params are mutated in place; for example, an imageSize of 360 gives
			            // a margin of 360/15 = 24 pixels.
			            params.bottomMargin = imageSize/15;//避免文字太靠近
			        }
					// width and height are non-null by this point and are unboxed here. They go to
					// FrescoHelper together with the parsed path and the current controller.
					image.setController(FrescoHelper.buildResizedController(Uri.parse(path), image.getController(),width.intValue(), height.intValue()));
				}

				// The title always stays visible; a null text1 leaves it empty rather than hidden.
				titleView.setText(text1);
				if(text2==null){
					subtitleView.setVisibility(View.GONE);
				}else{
					subtitleView.setVisibility(View.VISIBLE);
					subtitleView.setText(text2);
				}
			} catch (Exception e) {
				// Any failure is logged at debug level and the remaining steps are skipped, so the
				// panel may be half updated.
				Log.d("lwl","e = "+e.getMessage());
			}
		}

		//显示第一个按钮
		private void showPrimaryButton(int resId, String text, OnClickListener l) {
			primaryButtonText.setText(text);
			// resId is a background drawable for the ripple container, and the listener replaces
			// any earlier one.
			primaryButton.setBackgroundResource(resId);
			primaryButton.setOnClickListener(l);
			primaryButton.setVisibility(View.VISIBLE);
		}

		//隐藏第一个按钮
		private void hidePrimaryButton() {
			primaryButton.setVisibility(View.GONE);
		}

		//显示第二个按钮
		private void showSecondaryButton(int resId, String text, OnClickListener l) {
			secondaryButtonText.setText(text);
			secondaryButton.setBackgroundResource(resId);
			secondaryButton.setOnClickListener(l);
			secondaryButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 加载动画布局
	 *
	 */
	private class LoadingIndicator extends LinearLayout {
		private int indicatorSize;// 局部宽高

		public LoadingIndicator(Context context) {
			super(context);
			indicatorSize = ApkInstaller.dpToPx(context, 20);
			initViews(context);
		}

		private void initViews(Context context) {
			// LinearLayout's default horizontal orientation places the spinner left of the fixed
			// text, both centered.
			setGravity(Gravity.CENTER);
			ProgressBar pb = new ProgressBar(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					indicatorSize, indicatorSize);
			// The spinner is an indicatorSize square with a third of that size as the gap before
			// the text.
			lp.rightMargin = indicatorSize / 3;
			pb.setLayoutParams(lp);
			addView(pb);

			TextView tv = new TextView(context);
			tv.setText("正在加载...");
			tv.setTextColor(Color.GRAY);
			tv.setTextSize(15);
			addView(tv);
		}
	}

}
