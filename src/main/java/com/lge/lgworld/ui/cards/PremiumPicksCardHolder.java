/*
 * Shows a card's contents in a looping cover flow with a title line and page dots that follow the
 * selected item, plus a title bar that opens the card's link. findViews inflates the cover flow
 * area and attaches the adapter; bind hands the cards to the adapter, positions the flow and
 * installs listeners. reset stores the selected position, and refresh, when one was stored,
 * rebinds the data and restores it, with 0 meaning nothing stored. Selection and click updates run
 * 100 ms later through a Handler.
 */
package com.lge.lgworld.ui.cards;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ImageLoader;
import com.lge.lgworld.fc.data.json.item.Cards;
import com.lge.lgworld.ui.PromotionListener;
import com.lge.lgworld.ui.view.CoverFlow;
import com.lge.lgworld.ui.view.PageIndicator;

public class PremiumPicksCardHolder extends BaseContentsHolder<Cards> {
    private TextView titleView;
    private PremiumPicksAdapter adapter;
    private CoverFlow coverFlow;
    private ViewGroup titleBar;
    private TextView titleText;
    private PageIndicator indicator;
    /**
     * 0 means no saved position; any other value is the cover flow position saved by reset and
     * reapplied by updateSelection.
     */
    private int selectedPosition;

    public PremiumPicksCardHolder(View view) {
        super(view);
        this.rootView = view;
    }

    /**
     * The dot total equals the visible count and the active dot is an index within it; spacing is
     * read from resources on each call.
     */
    private void updateIndicator(int count, int active) {
        indicator.setTotalNoOfDots(count);
        indicator.setDotSpacing((int) rootView.getResources().getDimension(R.dimen.premiumpicks_indicator_spacing));
        indicator.setActiveDot(active);
    }

    private void updateSelection(final Cards cards) {
        // A card with no contents has no position to select or title to show.
        if (adapter.getVisibleCount() == 0) {
            return;
        }
        if (selectedPosition == 0) {
            // set initialize position
            selectedPosition = (coverFlow.getCount() / 2) - (coverFlow.getCount() / 2) % adapter.getVisibleCount();
            coverFlow.setSelection(selectedPosition, false);
            updateIndicator(adapter.getVisibleCount(), 0);
            titleText.setText(cards.contents.get(0).title);
        } else {
            coverFlow.setSelection(selectedPosition, false);
            // A saved position maps back to a content index by modulo, so with 5 visible a saved
            // 1073741822 makes content 2 active.
            int active = selectedPosition % adapter.getVisibleCount();
            updateIndicator(adapter.getVisibleCount(), active);
            titleText.setText(cards.contents.get(active).title);
        }
    }

    private void setupListeners(final Cards cards) {
        // The Handler binds to the looper of the thread running bind, so the delayed runnables run
        // on it. Each call replaces both listeners on the cover flow.
        final Handler handler = new Handler();
        coverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                // Title and active dot change 100 ms after the selection, using the position
                // wrapped into the visible range.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        titleText.setText(cards.contents.get(position % adapter.getVisibleCount()).title);
                        indicator.setActiveDot(position % adapter.getVisibleCount());
                    }
                }, 100);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        coverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Only a tap on the item already selected opens it; taps on other items do nothing
                // here.
                if (coverFlow.getSelectedItemPosition() == position) {
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            openDefault(cards.contents.get(position % adapter.getVisibleCount()));
                        }
                    }, 100);
                }
            }
        });
    }

    /**
     * Stores the cover flow's current position for refresh; a selection at position 0 cannot be
     * told apart from nothing saved.
     */
    @Override
    public void reset() {
        // save last selected position
        selectedPosition = coverFlow.getSelectedItemPosition();
    }

    @Override
    public void findViews(Context context, ViewGroup container) {
        rootView.setTag(R.id.resource_tag, this);
        rootView.setBackgroundColor(Color.WHITE);
        titleView = (TextView) itemView.findViewById(R.id.recommend_area_title_text);
        titleBar = (ViewGroup) itemView.findViewById(R.id.recommend_area_title);
        titleBar.setBackgroundResource(R.drawable.t02_title_bar_bg_selector);
        // Inflated against the container for its layout params, then added as the last child of
        // the card root, so the cover flow lives inside the holder's own view.
        ViewGroup contentArea = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(
                R.layout.t02_watch_premiumpicks, container, false);
        ((ViewGroup) rootView).addView(contentArea);
        titleText = (TextView) contentArea.findViewById(R.id.clockface_title);
        indicator = (PageIndicator) contentArea.findViewById(R.id.clockface_indicator);
        coverFlow = (CoverFlow) contentArea.findViewById(R.id.coverflow);
        adapter = new PremiumPicksAdapter(context);
        coverFlow.setAdapter(adapter);
        coverFlow.setSpacing(2);
        coverFlow.setAnimationDuration(1000);
    }

    @Override
    public void bind(ImageLoader imageLoader, int layoutId, Context context, final Cards cards) {
        titleView.setText(cards.title);
        titleBar.setTag(R.id.resource_tag, cards);
        // Data must reach the adapter before updateSelection, because the visible count it reads
        // comes from these cards.
        adapter.setData(cards, imageLoader);
        adapter.notifyDataSetChanged();
        updateSelection(cards);
        setupListeners(cards);

        // Repeated taps are dropped while the inherited releasing flag is set; the host Context
        // must implement PromotionListener.
        titleBar.setOnClickListener(new ReleaseGuardListener() {
            @Override
            public synchronized void onClick(View v) {
                // guard release
                if (this.releasing) {
                    return;
                }
                releasing = true;
                ((PromotionListener) rootView.getContext()).openWebPage(cards.link, cards.title, cards.getType());
                scheduleRelease();
            }
        });
    }

    /**
     * Without a saved position this does nothing, so new data is not shown until the next bind.
     */
    @Override
    public void refresh(ImageLoader imageLoader, Cards data) {
        // restore the saved selection only if one was stored
        if (selectedPosition != 0) {
            adapter.setData(data, imageLoader);
            adapter.notifyDataSetChanged();
            updateSelection(data);
            setupListeners(data);
        }
    }
}
