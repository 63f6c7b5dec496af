/*
 * Shows a vertical list of cards fetched from the URL passed in the fragment arguments. onCreate
 * reads the arguments, onCreateView takes the image loader and request queue from the host
 * activity and shows the progress view, onViewCreated configures the recycler view and starts the
 * request, and onActivityCreated attaches the adapter. The request callback and setupAdapter both
 * end in updateCards, which does nothing until cards is set, so the response may arrive before or
 * after the adapter is attached. The stored orientation lets a rotation reattach the adapter.
 */
package com.lge.lgworld.ui.comp;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lge.lgworld.R;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.framework.ImageLoader;
import com.lge.lgworld.framework.RequestQueue;
import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.fc.api.ApiRequest;
import com.lge.lgworld.fc.api.RequestWrapper;
import com.lge.lgworld.fc.data.json.CustomizedInfo;
import com.lge.lgworld.fc.data.json.item.Cards;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.SdkVersion;

import java.util.List;

public class CustomizedHomeFragment extends BaseRecyclerFragment {
    private static final String TAG = "p";

    /**
     * The bundle must be non-null and should carry the "STORE_TYPE" and "URL" entries, since
     * onCreate reads both from it without checks.
     */
    public static Fragment newInstance(Bundle arguments) {
    	CustomizedHomeFragment fragment = new CustomizedHomeFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    protected DeviceType storeType;

    private String url;

    private RequestQueue requestQueue;

    // For control home fragment
    private HomeAdapter<Cards> cardAdapter = null;
    /**
     * Stays null until a response with at least one card arrives; until then updateCards leaves
     * the progress view showing.
     */
    private List<Cards> cards = null;

    private View rootView;
    private ImageLoader imageLoader;
    private View progressView;

    /**
     * Seeded from the current configuration in onActivityCreated and afterwards updated only
     * through isOrientationChanged.
     */
    private int orientation = Configuration.ORIENTATION_UNDEFINED;

    /**
     * Sets the flag on every element in place and returns the same list, so the adapter receives
     * the shared list itself; an empty list passes through unchanged.
     */
    private List<Cards> markAsCustom(List<Cards> cards) {
        for (int i = 0; i < cards.size(); i++) {
            cards.get(i).isFromCustom = true;
        }
        return cards;
    }

    /**
     * Records the new orientation as a side effect, so two calls with the same landscape
     * configuration return true and then false.
     */
    private boolean isOrientationChanged(Configuration newConfig) {
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
            return true;
        }
        return false;
    }

    public void loadCustomizedInfo() {
        ApiRequest apiRequest = ApiRequest.forPath(url, CustomizedInfo.class);
        // When forPath yields null no request is sent and the progress view stays visible.
        if (apiRequest != null) {
            apiRequest.setTag("MainActivity");
            requestQueue.enqueueWithCallback(new RequestWrapper(apiRequest),
                    new ResultCallback<CustomizedInfo>() {
                @Override
                public void onResult(CustomizedInfo contents, Exception ex) {
                    // A response is used only when it has at least one card and the fragment is
                    // still available; the exception argument is not inspected, so failures and
                    // empty lists both just log.
                    if (contents != null && contents.cards != null && contents.cards.size() >= 1
                            && !isUnavailable()) {
                        cards = contents.cards;
                        // Prepends a "B08" card copying the title, subtitle, image and title
                        // colour of the first card, so three received cards become four with the
                        // first two sharing content; cards aliases contents.cards, so that list
                        // itself grows.
                        cards.add(0, new Cards("B08",
                                contents.cards.get(0).title, contents.cards.get(0).subTitle,
                                contents.cards.get(0).imgUrl, contents.cards.get(0).iTitleColor));
                        updateCards();                        
                    } else {
                        LogUtil.logInfo(TAG, "Contents is null");
                    }
                }
            });
        }
    } 

    /**
     * Reassigning the adapter makes the recycler view rebuild its rows, which the orientation
     * handler relies on.
     */
    void setupAdapter() {
        getRecyclerView().setAdapter(cardAdapter);
        updateCards();
    }

    void updateCards() {
        if (cards != null) {
            cardAdapter.setCards(markAsCustom(cards));
            cardAdapter.notifyDataSetChanged();
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (DeviceInfo.isRtlEnabled() && SdkVersion.apiAtLeast11) {
            getRecyclerView().setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT);
        }
        setupAdapter();
        // Seeded after setupAdapter so the first onConfigurationChanged compares against the
        // orientation the list was built in.
        orientation = getResources().getConfiguration().orientation;
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Other configuration changes, or the same orientation reported again, leave the adapter
        // alone.
        if (isOrientationChanged(newConfig) && SdkVersion.apiAtLeast11) {
            setupAdapter();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        storeType = (DeviceType) args.getSerializable("STORE_TYPE");
        url = args.getString("URL");
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ComponentProvider provider = (ComponentProvider) getActivity();
        imageLoader = provider.getImageLoader();
        requestQueue = provider.getRequestQueue();
        cardAdapter = new HomeAdapter<Cards>(getActivity(), imageLoader, false, false);
        rootView = inflater.inflate(
                R.layout.home_recyclerview_fragment, container, false);
        rootView.setBackgroundColor(Color.WHITE);
        progressView = rootView.findViewById(R.id.ProgressViewLayout);
        progressView.setVisibility(View.VISIBLE);
        return rootView;
    }

    @Override
    public void onDestroy() {
        cardAdapter.release();
        cardAdapter = null;
        imageLoader = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // detach rootView from its previous parent
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
    }

    @Override
    public void onDetach() {
        LogUtil.logDebug("HomeFragment", "onDetach() is called");
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        cardAdapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        getRecyclerView().setHasFixedSize(true);
        getRecyclerView().addItemDecoration(new SpacingItemDecoration(
                (int) getActivity().getResources().getDimension(R.dimen.home_tab_child_margin)));
        // Started last so the layout manager and decoration are in place before any response can
        // update the list.
        loadCustomizedInfo();
    }

}
