/*
 * Shows a card's contents as a swipeable carousel with a dot indicator. findViews gives the pager
 * a PromotionPagerAdapter, and bindData hands the adapter the contents, picks a start page and
 * attaches a page listener and a layout listener. bindExtras reloads images for the pages the
 * pager currently holds. The listeners share currentPage: the page listener writes it and the
 * layout listener reads it to move the active dot after each layout pass.
 */
package com.lge.lgworld.ui.cards;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ImageLoader;
import com.lge.lgworld.fc.data.json.item.Cards;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.ui.view.PageIndicator;

public class CarouselCard extends BaseContentsHolder<Cards> {
    private static final String TAG = "b";

    private ViewPager pager;
    private PageIndicator indicator;
    PromotionPagerAdapter adapter;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    /**
     * Zero doubles as "not yet positioned": bindData computes a centred start page only while this
     * is 0.
     */
    private int currentPage = 0;

    public CarouselCard(View rootView) {
        super(rootView);
        this.rootView = rootView;
    }

    /**
     * The modulo wraps pager positions onto the item list; e.g. with 3 items, position 7 lights
     * dot 1.
     */
    private void updateDots(int position) {
        int realPosition = position % adapter.getItemCount();
        indicator.setActiveDot(realPosition);
        indicator.refresh();
    }

    private void setupIndicator(int dotCnt, int position) {
        indicator.setTotalNoOfDots(dotCnt);
        int dotSpacing = (int) rootView.getResources().getDimension(R.dimen.premiumpicks_indicator_spacing);
        indicator.setDotSpacing(dotSpacing);
    }

    @Override
    public void reset() {
        // The pager position is saved only once a page has been recorded, so a card left at 0 is
        // centred again on its next bind.
        if (currentPage != 0) {
            currentPage = pager.getCurrentItem();
        }
    }

    @Override
    public void findViews(Context context, ViewGroup viewGroup) {
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        indicator = (PageIndicator) rootView.findViewById(R.id.item_position);
        adapter = new PromotionPagerAdapter(viewGroup);
        pager.setAdapter(adapter);
    }

    @Override
    public void bindData(ImageLoader loader, int position, Context context, Cards cards) {
        if (cards.contents.size() == 0) {
            LogUtil.logInfo(TAG, "Contents size is 0");
            return;
        }

        adapter.setItems(cards.contents, loader);
        adapter.notifyDataSetChanged();

        // Starts near the middle of the adapter's range, rounded down to a multiple of the item
        // count so dot 0 is active; e.g. with getCount 1000 and 3 items, half is 500 and the start
        // is 498.
        if (currentPage == 0) {
            final int half = adapter.getCount() / 2;
            currentPage = half - half % adapter.getItemCount();
        }

        setupIndicator(adapter.getItemCount(), currentPage);

        pager.setCurrentItem(currentPage, false/* no swipe animation */);
        // The same holder can be bound again, so the old listener is removed before a new one is
        // added, keeping one per pager.
        if (pageChangeListener != null) {
            pager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if(state == 1) { // Dragging: keep the parent from intercepting touches.
                    pager.requestDisallowInterceptTouchEvent(true);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }
        };
        pager.addOnPageChangeListener(pageChangeListener);

        // Set dot location after dots are created.
        if (globalLayoutListener != null) {
            pager.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
        }
        // Runs on every global layout, not just once, redrawing the active dot from the latest
        // currentPage.
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateDots(currentPage);
            }
        };
        pager.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    public void bindExtras(ImageLoader loader, Cards cards) {
        if (cards.contents.size() > 0) {
            // Only the pages attached as pager children reload their images.
            for (int i = 0; i < pager.getChildCount(); ++i) {
                final View view = pager.getChildAt(i);
                if (view != null) {
                    adapter.loadImage(loader, view);
                }
            }
        }
    }
}
