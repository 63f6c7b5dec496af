/*
 * Adapts a list of content items to recycler rows whose type comes from getItemViewType: an item's
 * own nonzero viewType, or for type 0 a wide, regular or accessory row. createFooterHolder
 * inflates content rows sized from a column width derived from the span count, bindFooterHolder
 * prepares the loading spinner, and bindDefaultHolder binds an item and its delete button to the
 * click listener. Images load when a ContentsItemHolder is attached to the window, and the holder
 * is reset when detached. createItemHolder and bindItemHolder throw on any call.
 */
package com.lge.lgworld.ui.comp;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dynatrace.android.callback.Callback;
import com.lge.lgworld.R;
import com.lge.lgworld.codes.ResultCodes;
import com.lge.lgworld.framework.ImageLoader;
import com.lge.lgworld.fc.data.json.item.Contents;
import com.lge.lgworld.lib.util.ViewUtil;
import com.lge.lgworld.ui.cards.AppContentsHolder;
import com.lge.lgworld.ui.cards.BaseContentsHolder;
import com.lge.lgworld.ui.cards.CartItemHolder;
import com.lge.lgworld.ui.cards.ContentsItemHolder;
import com.lge.lgworld.ui.cards.LoadingHolder;

import java.util.List;

public class ProductRecyclerAdapter<T extends Contents> extends BaseItemAdapter {
	/**
	 * Checked only when binding the loading row, to make it span every column of a staggered grid.
	 */
	protected RecyclerView.LayoutManager layoutManager;
    private boolean accessoryMode;
    /**
     * Number of columns used to compute each row's width; the constructor replaces the default.
     */
    private int spanCount = 2;

	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		// getAdapterPosition is -1 for a holder without a current position, so the range check
		// skips those rather than reading the list.
		if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < getItemCount()) {
	    	if (holder instanceof ContentsItemHolder) {
				Contents contents = getItem(holder.getAdapterPosition());
				((ContentsItemHolder) holder).showImage(imageLoader, contents);
			}
        }
	}

    protected OnItemClickListener listener;
    /**
     * Held without copying; a null list means zero items.
     */
    private List<T> contents;
    private int layoutMode;

    private ImageLoader imageLoader;

    public ProductRecyclerAdapter(Context context, ImageLoader imageLoader, 
    		int layoutMode, List<T> contents, RecyclerView.LayoutManager lm, boolean accessoryMode, int spanCnt) {
        super(context);
        this.context = context;
        this.imageLoader = imageLoader;
        this.contents = contents;
        this.layoutMode = layoutMode;
        this.layoutManager = lm;
        this.accessoryMode = accessoryMode;
        this.spanCount = spanCnt;
    }
    
    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
    	throw new IllegalStateException();
    }
    
    @Override
	public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
    	throw new IllegalStateException();
	}

	public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    
    /**
     * True only for a present item with a nonzero viewType, that is, one carrying its own row
     * type.
     */
    public boolean isItemAt(int position) {
        Contents contents = getItem(position);
        return (contents != null && contents.viewType != 0);
    }
    
    @Override
    public RecyclerView.ViewHolder createFooterHolder(ViewGroup parent, int viewType) {
    	View view = null;
    	BaseContentsHolder<Contents> holder = null;
    	int columnWidth = ViewUtil.computeColumnWidth(context, spanCount);
    	// Type 102 builds an accessory cart row; every other type builds a content row.
    	if (viewType == 102) {
    		view = LayoutInflater.from(context).inflate(R.layout.
    				content_accessory_list_item, parent, false);
			holder = new CartItemHolder(view, columnWidth);
		} else {
			if (viewType == 101) {
				// Wide rows are 1.7 columns wide, truncated: a 200-pixel column gives 340.
				columnWidth = (int)(columnWidth * 1.7);
			} 
    		view = LayoutInflater.from(context).inflate(R.layout.
        			content_list_item, parent, false);
    		holder = new AppContentsHolder(view, columnWidth);
    	}
    	holder.findViews(context, parent);
        return holder;
    }

    /**
     * The loading footer row (view type 1) spans the whole width.
     */
    public boolean isFullSpan(int position) {
        // getItemViewType returns 1 only for an item whose own viewType is 1.
        return getItemViewType(position) == 1;
    }

    /**
     * A non-null list must contain the position, as List.get throws otherwise.
     */
    public T getItem(int position) {
    	if (contents == null) {
    		return null;
    	}
        return contents.get(position);
    }
    
	@Override
	public void bindFooterHolder(RecyclerView.ViewHolder holder, int position) {
    	LoadingHolder loadingHolder = (LoadingHolder) holder;
    	loadingHolder.progressBar.setIndeterminate(true);
    	// Other layout managers keep the row's existing layout params.
    	if (layoutManager instanceof StaggeredGridLayoutManager) {
    		StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
    				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setFullSpan(true);
			loadingHolder.itemView.setLayoutParams(lp);
		}
	}

	/**
	 * Only notifies; the list is not changed here, so the element must already be gone for counts
	 * to match. Every row from position on is marked changed so that rebinding refreshes the
	 * positions captured by delete-button listeners.
	 */
	public void removeItemAt(int position) {
    	notifyItemRemoved(position);
    	notifyItemRangeChanged(position, contents.size());
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
	
	@Override
	public void bindDefaultHolder(RecyclerView.ViewHolder holder, final int position) {
        final ContentsItemHolder contentsHolder = (ContentsItemHolder) holder;
        contentsHolder.bindContents(imageLoader, layoutMode, context, getItem(position));
        // The listener captures the bind-time position, and a null listener ignores the tap.
        contentsHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                Callback.onClick_ENTER(v);
                if (listener != null) {
                    listener.onItemClick(position);
                }
                Callback.onClick_EXIT();
			}
		});
	}

	@Override
	public int getItemCount() {
		if (contents == null) {
			return 0;
		}
		return contents.size();
	}
	
	@Override
    public int getItemViewType(int position) {
        Contents contents = getItem(position);
        if (contents == null) {
        	return -1;
        }
        int viewType = contents.viewType;
        if (viewType == 0) {
			String catId = contents.categoryId;
			if (catId == null) {
				return -1;
			} else if (accessoryMode){
				// accessory item
				return 102;
			}
			if (ResultCodes.isCoreCode(catId)) {
				// wide item
				return 101;
			} 
			return 100;
		}
        return viewType;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof ContentsItemHolder) {
            ((ContentsItemHolder) holder).reset();
        }
    }
}
