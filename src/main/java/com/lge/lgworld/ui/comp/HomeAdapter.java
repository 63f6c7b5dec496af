/*
 * Shows a list of typed cards followed by one footer in a RecyclerView, on top of
 * HeaderFooterAdapter. Each card's type string becomes a CardType code, which serves as both the
 * view type and the key for creating its holder. The footer is bound from a separately set
 * HomeInfo.Footer. Header creation and binding always throw, so the adapter must be built with
 * header set to false. Attach and detach callbacks rebind and reset holders, so recycled views
 * show current data. Setting cards or the footer does not notify the view; callers must call
 * notifyDataSetChanged.
 */
package com.lge.lgworld.ui.comp;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ImageLoader;
import com.lge.lgworld.fc.data.Typed;
import com.lge.lgworld.fc.data.json.HomeInfo;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.ui.cards.BaseContentsHolder;
import com.lge.lgworld.ui.cards.CardType;
import com.lge.lgworld.ui.cards.FooterHolder;

import java.util.List;

public class HomeAdapter<T extends Typed> extends HeaderFooterAdapter {

    /**
     * Holds the caller's list by reference, so items the caller adds later show up after a notify.
     */
    private List<T> cards;

    private HomeInfo.Footer footer;
    private ImageLoader imageLoader;
    private Context context;
    private ViewGroup footerView;

    public HomeAdapter(Context context, ImageLoader imageLoader,
                       boolean header, boolean footer) {
        super(header, footer);
        this.context = context;
        this.imageLoader = imageLoader;
    }

    public void setCards(List<T> cards) {
        this.cards = cards;
    }

    /**
     * Empties the shared list itself, so its owner also sees it empty.
     */
    public void clearCards(){
        if(cards != null)
            cards.clear();
    }

    /**
     * Returns null when no list is set; a position outside the list still throws from List.get.
     */
    public T getItem(int position) {
        if (cards == null)
            return null;

        return cards.get(position);
    }

    @Override
    public int getBasicItemCount() {
        if (cards == null)
            return 0;

        return cards.size();
    }

    /**
     * Expects cards to be set; the CardType code of the card's type is the view type.
     */
    @Override
    public int getBasicItemType(int position) {
        return CardType.codeOf(cards.get(position).getType());
    }

    @Override
    public BaseContentsHolder<?> createHeaderHolder(ViewGroup parent,
                                                    int headerViewType) {
        // Headers are unsupported; reaching this means the adapter was built with header true.
        throw new IllegalStateException();
    }

    @Override
    public void bindHeader(BaseContentsHolder<?> viewHolder,
                           int headerViewType) {
        throw new IllegalStateException();
    }

    @Override
    public BaseContentsHolder<?> createItemViewHolder(ViewGroup parent,
                                                      int viewType) {
        return CardType.createHolderByType(viewType, parent);
    }

    @Override
    public void bindItemViewHolder(BaseContentsHolder viewHolder,
                                   int position) {
        viewHolder
                .bind(imageLoader, getBasicItemType(position), context, getItem(position));
    }

    @Override
    public BaseContentsHolder<?> createFooterHolder(ViewGroup parent,
                                                    int footerViewType) {
        // Picks the mirrored footer layout when right-to-left is enabled.
        final int layoutId = DeviceInfo.isRtlEnabled() ? R.layout.home_footer_rtol : R.layout.home_footer;

        footerView = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);

        BaseContentsHolder<HomeInfo.Footer> holder = new FooterHolder(footerView);

        holder.findViews(context, parent);

        return holder;
    }

    @Override
    public void bindFooter(BaseContentsHolder<?> viewHolder, int footerViewType) {
        FooterHolder holder = (FooterHolder) viewHolder;

        // With no footer set yet, the holder is left as created, without being bound.
        if (null == footer)
            return;

        holder.bind(
                imageLoader,
                -2147483647,
                context, footer);
    }

    /**
     * Drops the cards, footer, loader and context; the caller's card list itself is left as it is.
     */
    public void release() {
        cards = null;
        footer = null;
        imageLoader = null;
        context = null;
    }

    public void setFooter(HomeInfo.Footer value){
        footer = value;
    }

    /**
     * Rebinds only positions from 0 to getBasicItemCount() - 1. RecyclerView.NO_POSITION (-1) and
     * anything at or beyond the card count are skipped.
     */
    public void onHolderAttached(BaseContentsHolder holder) {
        super.onViewAttachedToWindow(holder);
        if((holder.getAdapterPosition() >= 0) && (holder.getAdapterPosition() < getBasicItemCount())) {
            holder.bind(imageLoader, getItem(holder.getAdapterPosition()));
        }
    }

    public void onHolderDetached(BaseContentsHolder<?> holder) {
        super.onViewDetachedFromWindow(holder);
        // Resets the holder as it leaves the window; the attach path rebinds it.
        holder.reset();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The cast holds because every create method here returns a BaseContentsHolder.
        onHolderAttached((BaseContentsHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        onHolderDetached((BaseContentsHolder) holder);
    }
}
