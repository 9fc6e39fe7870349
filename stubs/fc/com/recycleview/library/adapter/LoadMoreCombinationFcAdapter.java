/*
 * Stand-in for the load-more RecyclerView library (not served): wraps the app's adapter and adds a
 * footer row that shows the load state; when the footer comes into view while nothing is loading,
 * it asks the listener for more, and a tap on a failed footer asks again.
 */
package fc.com.recycleview.library.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class LoadMoreCombinationFcAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public enum LoadItemType {LOADING, NO_LOADING, LOADED_ALL, ERROR}

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final int TYPE_FOOTER = Integer.MIN_VALUE;
    private final Context context;
    private final RecyclerView.Adapter<T> adapter;
    private OnLoadMoreListener onLoadMoreListener;
    private LoadItemType loadItemType = LoadItemType.NO_LOADING;

    public LoadMoreCombinationFcAdapter(Context context, RecyclerView.Adapter<T> adapter) {
        this.context = context;
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setLoadItemType(LoadItemType loadItemType) {
        this.loadItemType = loadItemType;
        notifyItemChanged(adapter.getItemCount());
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == adapter.getItemCount() ? TYPE_FOOTER : adapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_FOOTER) {
            return adapter.onCreateViewHolder(parent, viewType);
        }
        TextView footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 24, 0, 24);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setOnClickListener(v -> {
            if (loadItemType == LoadItemType.ERROR) {
                loadMore();
            }
        });
        return new RecyclerView.ViewHolder(footer) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            adapter.onBindViewHolder((T) holder, position);
            return;
        }
        TextView footer = (TextView) holder.itemView;
        switch (loadItemType) {
            case LOADING:
                footer.setText("加载中...");
                break;
            case LOADED_ALL:
                footer.setText("已全部加载");
                break;
            case ERROR:
                footer.setText("加载失败，点击重试");
                break;
            default:
                footer.setText("");
                if (adapter.getItemCount() > 0) {
                    footer.post(this::loadMore);
                }
        }
    }

    private void loadMore() {
        if (onLoadMoreListener != null && loadItemType != LoadItemType.LOADING && loadItemType != LoadItemType.LOADED_ALL) {
            setLoadItemType(LoadItemType.LOADING);
            onLoadMoreListener.onLoadMore();
        }
    }
}
