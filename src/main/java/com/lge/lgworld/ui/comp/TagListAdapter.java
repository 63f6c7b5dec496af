/*
 * Shows tag names in a RecyclerView, optionally highlights one selected row, and reports clicks
 * with their position to a listener. onCreateViewHolder and onBindViewHolder forward to the typed
 * create and bind methods. A click updates selectedPosition after notifying the listener, but the
 * highlight is redrawn only when a row is next bound.
 */
package com.lge.lgworld.ui.comp;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dynatrace.android.callback.Callback;
import com.lge.lgworld.R;
import com.lge.lgworld.fc.data.json.item.Tag;
import com.lge.lgworld.ui.cards.TagViewHolder;

import java.util.List;

public class TagListAdapter extends RecyclerView.Adapter
{
  protected OnItemClickListener listener;
  /**
   * Starts at 0, so the first row is highlighted when selection is shown.
   */
  private int selectedPosition = 0;
  private boolean showSelection = false;
  private List<Tag> tags;

  public TagListAdapter(boolean showSelection,OnItemClickListener listener)
  {
    this.showSelection = showSelection;
    this.listener = listener;
  }

  public TagViewHolder createTagViewHolder(ViewGroup parent, int viewType)
  {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_list_item, parent, false);
    return new TagViewHolder(view);
  }

  public void setSelectedPosition(int position)
  {
    this.selectedPosition = position;
  }

  public void bindViewHolder(TagViewHolder holder, final int position)
  {
    Tag tag = getTag(position);
    if (tag != null)
    {
      // The selected state is set only when showSelection is on.
      if (this.showSelection)
        holder.view.setSelected(this.selectedPosition == position);
      holder.tagView.setText(tag.name);
      holder.view.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
        	// Dynatrace's Callback enter and exit calls wrap the handler body.
        	Callback.onClick_ENTER(view);
          if (listener != null)
            listener.onItemClick(view, position);
          // Uses the position captured when the row was bound.
          TagListAdapter.this.selectedPosition = position;
        	Callback.onClick_EXIT();
        }
      });
    }
  }

  /**
   * Stores the list without notifying, so callers must trigger a refresh for the change to show.
   */
  public void setTags(List<Tag> tags)
  {
    this.tags = tags;
  }

  public Tag getTag(int position)
  {
    // With no list set, this returns null and bindViewHolder leaves the row unbound; a position
    // outside the list throws.
    if (this.tags == null)
      return null;
    return this.tags.get(position);
  }

  @Override
  public int getItemCount()
  {
    if (this.tags == null)
      return 0;
    return this.tags.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    bindViewHolder((TagViewHolder)holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    return createTagViewHolder(parent, viewType);
  }

  public static abstract interface OnItemClickListener
  {
    public abstract void onItemClick(View view, int position);
  }
}
