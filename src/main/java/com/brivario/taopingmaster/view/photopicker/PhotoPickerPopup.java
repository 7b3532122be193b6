/*
 * A bottom popup with a horizontal strip of recent images above a list of three options: take
 * photo, album and cancel. The constructor inflates the layout, wires up the option list, and
 * starts a thread that loads recent images. That thread posts message 100 to the handler, which
 * either hides the strip or builds its adapter. Taps on an option or an image go to
 * PhotoPickerListener, and dismissing the popup puts the activity window's alpha back to 1.
 */
package com.brivario.taopingmaster.view.photopicker;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardetro.mylibrary.modules.fresco.FrescoHelper;
import com.gardetro.mylibrary.views.decoration.SpacingItemDecoration;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.util.MediaUtils;
import com.brivario.taopingmaster.bean.image.PhotoSD;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 选择图片的pop picker
 */

public class PhotoPickerPopup extends PopupWindow {

    private List<String> options;
    private OptionAdapter optionAdapter;
    private Activity activity;
    private ArrayList<PhotoSD> photos;
    private int itemHeight;
    private int spacing;
    private int padding;

    private PhotoPickerListener listener;

    /**
     * A Handler built without a Looper binds to the looper of the thread running the constructor.
     * The popup therefore has to be created on a thread with a looper, and the main thread lets
     * handleMessage touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 100 is the only message handled. The loader thread sends it once, after photos has
            // been assigned.
            if (msg.what == 100) {
                // A null or empty result hides the strip, leaving only the option list.
                if (photos == null || photos.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                } else {
                    setupRecycler();
                }
            }
        }
    };

    /**
     * 设置外部监听
     *
     * @param listener
     */
    public void setListener(PhotoPickerListener listener) {
        this.listener = listener;
    }

    /**
     * 构造方法
     */
    public PhotoPickerPopup(Activity context) {
        super(context);
        this.activity = context;
        // Converts dp to pixels: 15 dp of option padding, 180 dp of image height and 3 dp of
        // spacing. At density 2, these become 30, 360 and 6.
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, activity.getResources().getDisplayMetrics());
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, activity.getResources().getDisplayMetrics());
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, activity.getResources().getDisplayMetrics());
        contentView = LayoutInflater.from(activity).inflate(R.layout.popview_choose_pic, null);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_popview);
        ListView list_opt = (ListView) contentView.findViewById(R.id.list_popview);
        initOptions();
        optionAdapter = new OptionAdapter();
        list_opt.setAdapter(optionAdapter);
        list_opt.setOnItemClickListener(itemClickListener);
        //获取相册图片
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread. The handler reads photos only after the message below
                // arrives, so the adapter is never built before the load is done.
                photos = MediaUtils.queryRecentImages(activity, 100);
                handler.sendEmptyMessage(100);
            }
        }).start();

        //设置contentView
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        // dismissListener restores the window alpha whenever the popup closes.
        setOnDismissListener(dismissListener);
        setAnimationStyle(R.style.anmi_bottom_in_out);
    }

    /**
     * 初始化options
     */
    private void initOptions() {
        // List order is meaningful: itemClickListener switches on these indexes, and getView
        // colors index 2 differently.
        options = new ArrayList<>();
        options.add("拍照");
        options.add("相册");
        options.add("取消");
    }

    /**
     * 更新透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, not of the popup. Within this class only
        // the dismiss listener calls it, with 1.
        WindowManager.LayoutParams lp = this.activity.getWindow()
                .getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        this.activity.getWindow().setAttributes(lp);
    }

    /**
     * dismiss 监听
     */
    PopupWindow.OnDismissListener dismissListener = new OnDismissListener() {
        @Override
        public void onDismiss() {
            setBackgroundAlpha(1f);
        }
    };

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // With no listener set, option taps do nothing and the popup stays open.
            if (listener == null)
                return;
            switch (position) {
                case 0:
                    listener.onCameraClick();
                    break;
                case 1:
                    listener.onAlbumClick();
                    break;
                case 2:
                    listener.onCancelClick();
                    break;
            }
        }
    };


    /**
     * 显示图库
     */
    private RecyclerView recyclerView;
    private View contentView;

    /**
     * setup recyclerview
     */
    private void setupRecycler() {

        /** Setup AlbumRecyclerview */
        PhotoAdapter adapter = new PhotoAdapter();
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(llm);
        // Puts the same spacing on all four sides of every image.
        recyclerView.addItemDecoration(new SpacingItemDecoration(spacing, spacing, spacing, spacing));
        recyclerView.setAdapter(adapter);

    }

    private class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PhotoViewHolder(new SimpleDraweeView(activity));
        }

        @Override
        public void onBindViewHolder(PhotoViewHolder holder, final int position) {
            // Each cell has a fixed 180 dp height, and its width comes from the photo scaled to
            // that height by getWidthByHeight.
            final int width = PhotoPickerPopup.this.photos.get(position).getWidthByHeight(activity, itemHeight);
            Log.d("photograllery", "width===" + width + ", height===" + itemHeight + ", prewidth=" + PhotoPickerPopup.this.photos.get(position).getWidth() + ", path===" + PhotoPickerPopup.this.photos.get(position).getPath());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, itemHeight);
            // Only the first image gets an extra left margin.
            if (position == 0) {
                params.leftMargin = spacing;
            }
            holder.itemView.setLayoutParams(params);
            // The Fresco controller is built for the cell's exact pixel size and takes the
            // holder's previous controller as a parameter.
            holder.image.setController(FrescoHelper.buildResizedController(PhotoPickerPopup.this.photos.get(position).getUri(), holder.image.getController(), width, itemHeight));
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes the uri of the photo at the position this view was bound to. The
                        // popup is not dismissed here.
                        listener.onPhotoSelected(PhotoPickerPopup.this.photos.get(position).getUri());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Before the loader finishes, photos is null and the strip has no items.
            return PhotoPickerPopup.this.photos != null ? PhotoPickerPopup.this.photos.size() : 0;
        }

        class PhotoViewHolder extends RecyclerView.ViewHolder {

            SimpleDraweeView image;

            public PhotoViewHolder(View itemView) {
                super(itemView);
                // The item view is the image itself, so the cast always succeeds.
                image = (SimpleDraweeView) itemView;
            }
        }
    }


    /**
     * option adapter
     */
    public class OptionAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return PhotoPickerPopup.this.options.size();
        }

        @Override
        public Object getItem(int position) {
            return PhotoPickerPopup.this.options.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new TextView is created on every call, and convertView is not reused.
            TextView textView = new TextView(activity);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextSize(18);
            // The cancel option (index 2) is drawn in light gray, and the others share one fixed
            // color.
            if (position == 2)
                textView.setTextColor(Color.LTGRAY);
            else
                textView.setTextColor(0xffffd919);
            textView.setText(PhotoPickerPopup.this.options.get(position));
            return textView;
        }
    }


    /**
     * picker 监听
     */
    public interface PhotoPickerListener {
        //拍照回调
        void onCameraClick();

        //相册回调
        void onAlbumClick();

        //取消回调
        void onCancelClick();

        /**
         * Called with the tapped image's uri. Which option leads here is up to the caller, since
         * option taps call only the other three methods.
         */
        void onPhotoSelected(Uri uri);
    }
}
