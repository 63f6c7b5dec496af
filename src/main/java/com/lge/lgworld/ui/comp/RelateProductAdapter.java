/*
 * Adapter for a RecyclerView of related products. setItems stores the list and image loader
 * without notifying, so the caller must notify. Creation inflates one item layout into a
 * RelateViewHolder. Binding sets the title and image and a click handler that reports the bound
 * position to the OnItemClickListener. Attaching a holder to the window binds its image again. A
 * null list yields zero items and a null getItem.
 */
package com.lge.lgworld.ui.comp;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dynatrace.android.callback.Callback;
import com.lge.lgworld.R;
import com.lge.lgworld.framework.ImageLoader;
import com.lge.lgworld.fc.data.json.item.RelateProduct;
import com.lge.lgworld.ui.cards.RelateViewHolder;

import java.util.List;

public class RelateProductAdapter extends RecyclerView.Adapter {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private ImageLoader imageLoader;
    private List<RelateProduct> items;
    protected OnItemClickListener itemClickListener;

    /**
     * Rebinds the item's image when its view holder is attached to the window.
     * Called from {@link #onViewAttachedToWindow(RecyclerView.ViewHolder)}.
     *
     * @param holder the view holder to be attached
     */
    public void onItemAttached(RelateViewHolder holder) {
        // Calls the superclass directly because this class's onViewAttachedToWindow calls this
        // method; going through the override would recurse.
        super.onViewAttachedToWindow(holder);
        int pos = holder.getAdapterPosition();
        // getAdapterPosition is -1 (NO_POSITION) for a holder not currently bound to a position,
        // so those holders are skipped.
        if (pos >= 0 && pos < getItemCount()) {
            RelateProduct item = getItem(pos);
            if (item != null) {
                holder.bindImage(imageLoader, item.img, holder.icon);
            }
        }
    }

    public RelateProductAdapter(OnItemClickListener listener) {
        super();
        this.itemClickListener = listener;
    }

    public RelateProduct getItem(int i) {
        if (items == null) {
            return null;
        } else {
            // The index is not range-checked; positions from RecyclerView are below getItemCount.
            return items.get(i);
        }
    }

    public RelateViewHolder createItemView(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.relate_product_list_item, parent, false);
        return new RelateViewHolder(view);
    }

    public void bindItem(RelateViewHolder holder, final int position) {

        RelateProduct item = getItem(position);
        if (item != null) {
            holder.title.setText(item.name);
            holder.bindImage(imageLoader, item.img, holder.icon);
            // The listener captures the position given at bind time, not the holder's current
            // position when clicked.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dynatrace's Callback enter and exit calls bracket the forwarded click.
                    Callback.onClick_ENTER(v);
                    if(itemClickListener != null){
                        itemClickListener.onItemClick(v, position);
                    }
                    Callback.onClick_EXIT();
                }
            });
        }
    }

    public void setItems(List<RelateProduct> items, ImageLoader imageLoader) {
        this.items = items;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getItemCount() {
        // A null list reads as empty, so nothing is bound before setItems.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((RelateViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        onItemAttached((RelateViewHolder) holder);
    }
}
