/*
 * A ProductRecyclerAdapter whose item holders show a filter header row from
 * my_purchases_list_header_item, with a title and a tap listener. Both are set through setters and
 * read only when a holder binds, so changing them needs a rebind before it shows. Under a
 * StaggeredGridLayoutManager the row spans every column.
 */
package com.lge.lgworld.ui.comp;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ImageLoader;
import com.lge.lgworld.ui.cards.FilterHolder;
import com.lge.lgworld.ui.view.DebouncedClickListener;

import java.util.List;

public class PurchaseHeaderAdapter extends ProductRecyclerAdapter {

    private String headerTitle;
    protected OnHeaderClickListener headerClickListener;

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast relies on createItemHolder always returning a FilterHolder.
        FilterHolder vh = (FilterHolder) viewHolder;
        vh.filteringLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Taps arriving before a listener is set are ignored.
                if (headerClickListener != null)
                    headerClickListener.onHeaderClick();
            }
        });
        vh.filteringName.setText(headerTitle);

        // Full span keeps the header one row wide across all columns of a staggered grid; other
        // layout managers keep their own params.
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setFullSpan(true);
            vh.itemView.setLayoutParams(layoutParams);
        }
    }

    public PurchaseHeaderAdapter(Context context, ImageLoader imageLoader, int columnCount,
                                 List contents, RecyclerView.LayoutManager layoutManager, boolean showCheckBox, int contentsListType) {
        super(context, imageLoader, columnCount, contents, layoutManager, showCheckBox, contentsListType);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Ignores viewType and uses the context field of ProductRecyclerAdapter.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.my_purchases_list_header_item, parent, false);
        return new FilterHolder(view);
    }

    public void setHeaderClickListener(OnHeaderClickListener listener) {
        this.headerClickListener = listener;
    }

    public void setHeaderTitle(String title) {
        this.headerTitle = title;
    }

    public interface OnHeaderClickListener {
        void onHeaderClick();
    }

}
