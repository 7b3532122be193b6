/*
 * Builds a scaled-down, static mock-up of one program layout. showProgram clears the view, works
 * out x and y scale factors from the target view size against the program's own width and height,
 * and adds a background layer that fills the view. addWindows then places one image view per
 * template window at its scaled position and size. Media windows show the first item's thumbnail
 * through Fresco, clock and weather windows show fixed placeholder art, and the other windows show
 * only a coloured box. The scale factors are fields set by showProgram, so it must run before
 * addWindows on each rebuild.
 */
package com.brivario.taopingmaster.view.program;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.gardetro.mylibrary.modules.fresco.FrescoHelper;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.bean.program.templet.PictureItem;
import com.brivario.taopingmaster.bean.program.templet.ProgramXML;
import com.brivario.taopingmaster.bean.program.templet.TempletWindow;
import com.brivario.taopingmaster.bean.program.templet.WindowChild;
import com.brivario.taopingmaster.bean.program.templet.WindowMultimedia;
import com.brivario.taopingmaster.bean.program.templet.WindowPicture;
import com.brivario.taopingmaster.bean.program.templet.WindowVideo;

import java.util.List;
import java.util.Map;

public class ProgramPreview extends RelativeLayout {

    private SimpleDraweeView previewView;
    private Map<String,String> extraParams;
    private float scale;

    private int previewWidth;  //预览宽
    private int previewHeight; //预览高
    /**
     * Only ever set to 0, in showProgram, so the program layer sits at the preview's top-left
     * corner.
     */
    private int offsetX;  //X偏移量
    private int offsetY;  //Y偏移量
    /**
     * Converts program x coordinates to preview pixels and is set by showProgram; e.g. a 1920-wide
     * program in a 480-pixel view gives 0.25.
     */
    private float scaleX; //缩放比例
    private float scaleY; //缩放比例

    public ProgramPreview(Context context) {
        super(context);
        initViews();
    }

    public ProgramPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    public ProgramPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews(){
        previewView = new SimpleDraweeView(getContext());
    }



    /**
     * 重置节目
     * @param programContent   节目内容
     * @param programWidth     节目宽
     * @param programHeight    节目高
     * @param viewWidth        预览宽
     * @param viewHeight       预览高
     */
    public void showProgram(ProgramXML programContent,int programWidth,int programHeight,int viewWidth,int viewHeight){
        // Old layers are cleared first so that a reused instance never stacks a second program on
        // top of the first; a null program therefore leaves the view empty.
        removeAllViews();
        if(programContent==null) return;

        //初始化宽度系数，高度系数
        scaleX = (float) viewWidth / programContent.getWidth();
        // The factors come from the XML's own size, not the programWidth/programHeight arguments;
        // e.g. a 1080x1920 program in a 180x320 view gives 1/6 on both axes, so a window at x=540
        // lands at x=90.
        scaleY = (float) viewHeight / programContent.getHeight();
        previewWidth = viewWidth;
        previewHeight = viewHeight;
        offsetX = 0;
        offsetY = 0;


        //增加节目布局
        RelativeLayout displayLayout = new RelativeLayout(getContext());
        // The program layer fills the whole preview with zero margins.
        displayLayout.setLayoutParams(createLayoutParams(previewWidth, previewHeight, offsetX, offsetY));

        //设置主、辅背景
        if(!TextUtils.isEmpty(programContent.getBackgroundPicture())){
            SimpleDraweeView backView = new SimpleDraweeView(getContext());
            backView.getHierarchy().setPlaceholderImage(R.color.gray_xmlbg);
            RelativeLayout.LayoutParams layoutParams = createLayoutParams(previewWidth, previewHeight, 0, 0);
            backView.setLayoutParams(layoutParams);
            Uri uri = Uri.parse(programContent.getBackgroundPicture());
            // Fresco is asked to decode at preview size rather than at the image's full size.
            backView.setController(FrescoHelper.buildResizedController(uri, backView.getController(), previewWidth, previewHeight));
            displayLayout.addView(backView);
        }
        else if(!TextUtils.isEmpty(programContent.getBackgroundColor())){
            // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException for any other text.
            displayLayout.setBackgroundColor(Color.parseColor(programContent.getBackgroundColor()));
        }else{
            displayLayout.setBackgroundResource(R.color.gray_xmlbg);
        }
        // Windows are added as children of this layer, so their margins are measured from the
        // layer's top-left corner.
        addView(displayLayout);

        addWindows(displayLayout, programContent);
    }


    /**
     * 添加布局
     * @param displayLayout  显示层
     * @param programContent 显示内容
     */
    private void addWindows(RelativeLayout displayLayout,ProgramXML programContent){
        //布局窗口
        List<TempletWindow> windowList = programContent.getWindowList();
        // Each window yields exactly one image view, added in list order, so later windows draw
        // over earlier ones where they overlap.
        for (TempletWindow baseWindow : windowList) {
            Uri uri = null;
            SimpleDraweeView imageView = new SimpleDraweeView(getContext());
            // Scaled sizes are truncated to int; e.g. widths 500 and 501 at scale 0.25 both give
            // 125.
            int width = (int)(baseWindow.getWidth()*scaleX);
            int height = (int)(baseWindow.getHeight()*scaleY);
            RelativeLayout.LayoutParams layoutParams = createLayoutParams(width, height,(int)(baseWindow.getX()*scaleX),(int)(baseWindow.getY()*scaleY));

            imageView.setLayoutParams(layoutParams);
            // FIT_XY stretches the thumbnail to fill the window box, ignoring its aspect ratio.
            imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);

            // This opaque colour shows behind the image, and it is all that is visible for window
            // types that set no placeholder and no URI.
            imageView.setBackgroundColor(0xFF00B374);


            // The window type string picks the placeholder and decides whether a URI is looked up;
            // only the first child of each list is previewed.
            if("VIDEO".equals(baseWindow.getWindowType())){
                imageView.getHierarchy().setPlaceholderImage(R.mipmap.list_pic_none, ScalingUtils.ScaleType.FIT_XY);
                WindowVideo videoWindow = (WindowVideo)baseWindow;
                List<WindowChild> functionVideoList = videoWindow.getVideoList();
                if(functionVideoList.size()>0){
                    // Video windows fall back from the thumbnail URL to the video URL when the
                    // thumbnail is null; an empty thumbnail string does not trigger the fallback.
                    uri = Uri.parse(functionVideoList.get(0).getThumbnailUrl()!=null?functionVideoList.get(0).getThumbnailUrl():functionVideoList.get(0).getUrl());
                }
            }
            else if("GALLERY".equals(baseWindow.getWindowType())){
                imageView.getHierarchy().setPlaceholderImage(R.mipmap.list_pic_none, ScalingUtils.ScaleType.FIT_XY);
                WindowPicture pictureWindow = (WindowPicture)baseWindow;
                List<PictureItem> functionPictureList = pictureWindow.getPictureList();
                if(functionPictureList.size()>0){
                    // Gallery and multimedia windows use the thumbnail URL only.
                    uri = Uri.parse(functionPictureList.get(0).getThumbnailUrl());
                }
            }
            else if("MULTIMEDIA".equals(baseWindow.getWindowType())){
                imageView.getHierarchy().setPlaceholderImage(R.mipmap.list_pic_none, ScalingUtils.ScaleType.FIT_XY);
                WindowMultimedia multimediaWindow = (WindowMultimedia)baseWindow;
                List<PictureItem> functionMultimediaList = multimediaWindow.getMaterialList();
                if(functionMultimediaList.size()>0){
                    uri = Uri.parse(functionMultimediaList.get(0).getThumbnailUrl());
                }
            }
            else if("MARQUEE".equals(baseWindow.getWindowType())){
            }
            else if("DATATIME".equals(baseWindow.getWindowType())){
                imageView.getHierarchy().setPlaceholderImage(R.mipmap.pic_time, ScalingUtils.ScaleType.FIT_XY);
            }
            else if("WEATHER".equals(baseWindow.getWindowType())){
                imageView.getHierarchy().setPlaceholderImage(R.mipmap.pic_weather, ScalingUtils.ScaleType.FIT_XY);
            }
            else if("WEBVIEW".equals(baseWindow.getWindowType())){
            }
            else if("PLACEHOLDER".equals(baseWindow.getWindowType())){
            }

            // With no URI (an empty list, or a type without media) no controller is set, so the
            // placeholder or the bare background colour stays visible.
            if(uri!=null) {
                // The image is decoded at the window's scaled size.
                imageView.setController(FrescoHelper.buildResizedController(uri, imageView.getController(), width, height));
            }
            displayLayout.addView(imageView);
        }
    }

    /**
     * 根据参数创建布局参数
     * @param width  宽
     * @param height 高
     * @param left   左
     * @param top    上
     * @return
     */
    private RelativeLayout.LayoutParams createLayoutParams(int width,int height,int left,int top){
        // Because no alignment rules are added, RelativeLayout places the child at the top-left,
        // offset by these margins.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        return layoutParams;
    }
}
