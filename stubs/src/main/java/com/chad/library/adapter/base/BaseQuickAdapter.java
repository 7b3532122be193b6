// Stand-in for BaseRecyclerViewAdapterHelper 2.x: adapter with empty view, item clicks and a load-more footer that asks when bound.
package com.chad.library.adapter.base;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int EMPTY_VIEW = 0x555;
    private static final int LOADING_VIEW = 0x546;
    private static final int STATUS_DEFAULT = 1, STATUS_LOADING = 2, STATUS_END = 3, STATUS_FAIL = 4;

    private final int layoutResId;
    protected List<T> mData;
    private View emptyView;
    private FrameLayout emptyLayout;
    private OnItemClickListener onItemClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;
    private int loadMoreStatus = STATUS_DEFAULT;
    private boolean loadMoreEndGone;
    private boolean onlyIfFullPage;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    protected int getDefItemViewType(int position) {
        return 0;
    }

    @SuppressWarnings("unchecked")
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return (K) new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        loadMoreStatus = STATUS_DEFAULT;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setEmptyView(View view) {
        emptyView = view;
        emptyLayout = new FrameLayout(view.getContext());
        emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyLayout.addView(view);
        notifyDataSetChanged();
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        this.recyclerView = recyclerView;
    }

    /** Asks for more only while the list overflows the screen: a short first page is all there is. */
    public void disableLoadMoreIfNotFullPage() {
        onlyIfFullPage = true;
    }

    public void loadMoreComplete() {
        loadMoreStatus = STATUS_DEFAULT;
        notifyDataSetChanged();
    }

    /** The footer asks to be tapped; a tap asks for the page again. */
    public void loadMoreFail() {
        loadMoreStatus = STATUS_FAIL;
        notifyDataSetChanged();
    }

    public void loadMoreEnd(boolean gone) {
        loadMoreStatus = STATUS_END;
        loadMoreEndGone = gone;
        notifyDataSetChanged();
    }

    private boolean emptyShown() {
        return emptyLayout != null && mData.isEmpty();
    }

    private boolean footerShown() {
        return loadMoreListener != null && !mData.isEmpty() && !(loadMoreStatus == STATUS_END && loadMoreEndGone);
    }

    @Override
    public int getItemCount() {
        if (emptyShown()) return 1;
        return mData.size() + (footerShown() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (emptyShown()) return EMPTY_VIEW;
        if (position == mData.size()) return LOADING_VIEW;
        return getDefItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            // The empty view and the footer take the whole row.
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    return type == EMPTY_VIEW || type == LOADING_VIEW ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW) {
            if (emptyLayout.getParent() != null) ((ViewGroup) emptyLayout.getParent()).removeView(emptyLayout);
            return (K) new BaseViewHolder(emptyLayout);
        }
        if (viewType == LOADING_VIEW) {
            TextView footer = new TextView(parent.getContext());
            footer.setGravity(Gravity.CENTER);
            footer.setPadding(0, 30, 0, 30);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadMoreStatus == STATUS_FAIL) loadMoreComplete();
                }
            });
            return (K) new BaseViewHolder(footer);
        }
        final K holder = onCreateDefViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type == EMPTY_VIEW) return;
        if (type == LOADING_VIEW) {
            ((TextView) holder.itemView).setText(loadMoreStatus == STATUS_END ? "没有更多数据" : loadMoreStatus == STATUS_FAIL ? "加载失败，请点我重试" : "正在加载...");
            if (loadMoreStatus == STATUS_DEFAULT) requestLoadMore();
            return;
        }
        convert(holder, getItem(position));
    }

    private void requestLoadMore() {
        loadMoreStatus = STATUS_LOADING;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (onlyIfFullPage && !recyclerView.canScrollVertically(-1) && !recyclerView.canScrollVertically(1)) {
                    loadMoreEnd(true);
                    return;
                }
                loadMoreListener.onLoadMoreRequested();
            }
        });
    }
}
