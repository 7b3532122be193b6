/*
 * Shows a device-frame image with a ViewPager of program previews inside it, either in a small
 * card form (setDeviceScreen) or in a larger detail form (setDetailScreen). Both setters store the
 * screen size and pick portrait or landscape frame art. They then size the frame and the pager in
 * dp, rebuild the previews list and attach a fresh ProgramPagerAdapter. The adapter pairs previews
 * and programList by position and renders each page lazily in instantiateItem. The two lists must
 * therefore line up by index, and the pager size fields must be set before the adapter is
 * attached.
 */
package com.brivario.taopingmaster.view.program;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.gardetro.mylibrary.gallery.ApkInstaller;
import com.gardetro.mylibrary.views.viewpager.ViewPagerFixed;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.bean.program.ProgramData;
import com.brivario.taopingmaster.bean.program.templet.ProgramXML;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

public class ScreenProgramView extends RelativeLayout {

    private RelativeLayout deviceScreenLayout;    //设备屏幕布局
    private SimpleDraweeView backgroundView;        //设备屏幕背景
    private int[] screenImages;                   //屏幕背景文件（0是竖屏，1是横屏）
    private ViewPagerFixed viewPager;             //节目翻页视图
    private MagicIndicator indicator;             //指示器

    private List<ProgramData> programList;        //节目列表
    private List<ProgramPreview> previews;        //预览列表

    private int pagerWidth;     //节目预览宽
    private int pagerHeight;    //节目预览高
    private int screenWidth;    //屏幕宽
    private int screenHeight;   //屏幕高

    /**
     * Kept across calls: when a later call gives a null or non-positive size, the previous
     * orientation is reused. It starts at 0, which is portrait.
     */
    private int levelIndex;      //上次显示的是竖屏还是横屏


    public ScreenProgramView(Context context) {
        super(context);
        initViews();
    }

    public ScreenProgramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ScreenProgramView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 初始化视图，并绑定
     */
    private void initViews(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_device_screen_programview, this);
        deviceScreenLayout = (RelativeLayout) view.findViewById(R.id.rl_devscreen_programview_item);
        backgroundView = (SimpleDraweeView) view.findViewById(R.id.sdv_devscreen_programview_bg);
        viewPager = (ViewPagerFixed) view.findViewById(R.id.vp_devscreen_programview);
        indicator = (MagicIndicator) view.findViewById(R.id.indicator_devscreen_programview);
    }

    /**
     * 设置当前节目单信息
     *
     * @param width
     * @param height
     * @param programList
     */
    public void setDeviceScreen(Integer width,Integer height,List<ProgramData> programList) {
        // The caller's list is kept by reference and may be changed below, because a null entry is
        // added when it is empty.
        this.programList = programList;

        //记录屏幕宽高
        if(width != null) screenWidth = width;
        // A null argument keeps the value from an earlier call.
        if(height != null) screenHeight = height;

        //设置横屏和竖屏资源
        screenImages = new int[]{R.mipmap.device_screen,
                R.mipmap.device_screen_level};

        if (screenWidth > 0 && screenHeight > 0) {
            // Landscape only when the width is strictly greater, so a square screen counts as
            // portrait; e.g. 1920x1080 gives 1 and 1080x1920 gives 0.
            levelIndex = screenWidth > screenHeight ? 1 : 0;
        }

        //设置屏幕的大小
        int bgWidth = ApkInstaller.dpToPx(getContext(),levelIndex == 0 ? 55 : 80);
        // Frame sizes are converted from dp to pixels: 55x100 dp for portrait and 80x50 dp for
        // landscape.
        int bgHeight = ApkInstaller.dpToPx(getContext(),levelIndex == 0 ? 100 : 50);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bgWidth, bgHeight);
        deviceScreenLayout.setLayoutParams(layoutParams);
        // The frame layout and the background view share the same LayoutParams object.
        backgroundView.setLayoutParams(layoutParams);
        backgroundView.getHierarchy().setPlaceholderImage(screenImages[levelIndex]);

        //设置小屏幕大小
        pagerWidth = ApkInstaller.dpToPx(getContext(),levelIndex==0 ? 50 : 71);
        pagerHeight = ApkInstaller.dpToPx(getContext(),levelIndex==0 ? 90 : 40);
        // The params inflated from the layout are edited in place rather than replaced.
        layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        layoutParams.width = pagerWidth;
        layoutParams.height = pagerHeight;
        layoutParams.leftMargin = ApkInstaller.dpToPx(getContext(),levelIndex==0 ? 3 : 5);
        layoutParams.topMargin = ApkInstaller.dpToPx(getContext(),levelIndex==0 ? 5 : 5);

        //数据不能为空
        if(this.programList==null) this.programList = new ArrayList<>();
        // An empty list gets one null entry so the pager still shows a page, and instantiateItem
        // renders null data as an empty preview.
        if(this.programList.size()==0) this.programList.add(null);

        //初始化预览列表
        previews = new ArrayList<>();
        // Only one preview is created here, and getCount follows previews, so this form shows only
        // the first program's page.
        previews.add(new ProgramPreview(getContext()));

        // A new adapter on each call rebuilds all pages.
        viewPager.setAdapter(new ProgramPagerAdapter());
    }


    /**
     * 设置详情里面节目单信息
     *
     * @param width
     * @param height
     * @param programList
     */
    public void setDetailScreen(Integer width,Integer height,List<ProgramData> programList) {
        // Unlike setDeviceScreen, the list is used as given and must not be null, because it is
        // iterated below.
        this.programList = programList;

        //记录屏幕宽高
        if(width != null) screenWidth = width;
        if(height != null) screenHeight = height;

        //设置横屏和竖屏资源
        screenImages = new int[]{R.mipmap.device_detail_screen,
                R.mipmap.device_detail_screen_level};

        if (screenWidth > 0 && screenHeight > 0) {
            levelIndex = screenWidth > screenHeight ? 1 : 0;
        }

        //设置电视背景大小
        int bgWidth = ApkInstaller.dpToPx(getContext(),levelIndex == 0 ? 203 : 320);
        int bgHeight = ApkInstaller.dpToPx(getContext(),levelIndex == 0 ? 363 : 190);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bgWidth, bgHeight);
        deviceScreenLayout.setLayoutParams(layoutParams);
        backgroundView.setLayoutParams(layoutParams);
        backgroundView.getHierarchy().setPlaceholderImage(screenImages[levelIndex]);

        //设置小屏幕大小
        pagerWidth = ApkInstaller.dpToPx(getContext(),levelIndex==0 ? 181 : 287);
        pagerHeight = ApkInstaller.dpToPx(getContext(),levelIndex==0 ? 318 : 162);
        layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        layoutParams.width = pagerWidth;
        layoutParams.height = pagerHeight;
        layoutParams.leftMargin = ApkInstaller.dpToPx(getContext(),levelIndex==0 ? 11 : 17);
        layoutParams.topMargin = ApkInstaller.dpToPx(getContext(),levelIndex==0 ? 22 : 14);

        previews = new ArrayList<>();
        // One preview per program entry, so the page count equals the list size.
        for (ProgramData data : this.programList) {
            previews.add(new ProgramPreview(getContext()));
        }

        viewPager.setAdapter(new ProgramPagerAdapter());

        //如果页数多于1，则设置指示器
        if(previews.size()>1) {
            setupIndicator();
        }
    }

    /**
     * 设置指示器
     */
    private void setupIndicator() {
        CircleNavigator circleNavigator = new CircleNavigator(getContext());
        // One dot per preview; ViewPagerHelper.bind then makes the indicator follow pager
        // scrolling.
        circleNavigator.setCircleCount(previews.size());
        circleNavigator.setCircleColor(Color.WHITE);
        indicator.setNavigator(circleNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
    }



    /*====================================内部类（适配器）====================================================*/
    /*=====================================================================================================*/
    public class ProgramPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return previews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Preview views are cached per position and reused, so destroying a page only detaches
            // the view. The page's own view is removed, as previews may already be a newer list.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same ProgramPreview instance is re-rendered each time its position is
            // instantiated, and showProgram clears its old content first.
            ProgramPreview preview = previews.get(position);
            ProgramData data = programList.get(position);
            // Missing data or a missing describe object renders an empty preview instead of
            // failing.
            ProgramXML xmlData = (data!=null && data.getProgrammeDescribe()!=null) ? data.getProgrammeDescribe().getPreviewContentXML() : null;
            // The pager size is passed as the view size, so each program is scaled to fill the
            // pager exactly.
            preview.showProgram(xmlData,screenWidth,screenHeight,pagerWidth,pagerHeight);
            container.addView(preview);
            // The preview view itself is the page key, which matches the identity check in
            // isViewFromObject.
            return previews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }
}
