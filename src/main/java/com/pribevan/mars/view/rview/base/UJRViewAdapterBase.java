package com.pribevan.mars.view.rview.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list of items whose rows a delegate builds and binds. Rows may take a share of the list's width or height.
 */
public abstract class UJRViewAdapterBase<T> extends RecyclerView.Adapter<UJRViewAdapterBase.RowHolder> {
    public interface OnItemClickListener {
        void OnClicked(int position, int itemType);
    }

    /** Builds and binds the rows. */
    public interface ItemViewDelegate<T> {
        View createRow(ViewGroup parent);

        void bindRow(View row, T item);
    }

    protected final List<T> items;
    private ItemViewDelegate<T> delegate;
    private OnItemClickListener onItemClickListener;
    private RecyclerView recyclerView;
    private float itemWidthPercent = 0f;
    private float itemHeightPercent = 0f;

    protected UJRViewAdapterBase(List<T> items) {
        this.items = items;
    }

    /** The type that a click on the item reports. */
    protected abstract int getItemType(T item);

    /** The delegate for the rows; the last one added builds them. */
    public void addItemViewDelegate(ItemViewDelegate<T> delegate) {
        this.delegate = delegate;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** The list whose size the row shares are taken of; without one, the row's parent. */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setItemWidthPercent(float percent) {
        itemWidthPercent = percent;
    }

    public void setItemHeightPercent(float percent) {
        itemHeightPercent = percent;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = delegate.createRow(parent);
        View list = recyclerView != null ? recyclerView : parent;
        ViewGroup.LayoutParams params = row.getLayoutParams();
        if (itemWidthPercent > 0 && list.getWidth() > 0) {
            params.width = (int) (list.getWidth() * itemWidthPercent);
        }
        if (itemHeightPercent > 0 && list.getHeight() > 0) {
            params.height = (int) (list.getHeight() * itemHeightPercent);
        }
        return new RowHolder(row, this);
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        delegate.bindRow(holder.itemView, items.get(position));
    }

    public static class RowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final UJRViewAdapterBase<?> adapter;

        RowHolder(View row, UJRViewAdapterBase<?> adapter) {
            super(row);
            this.adapter = adapter;
            row.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            adapter.onRowClicked(getAdapterPosition());
        }
    }

    private void onRowClicked(int position) {
        if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
            onItemClickListener.OnClicked(position, getItemType(items.get(position)));
        }
    }
}
