/*
 * Loads the home card feed for the URL and store type given in the fragment arguments and shows it
 * through a HomeAdapter. onViewCreated asks for a first page of 5 cards. If that response has no
 * footer, one more request fetches the rest, and its cards are appended to the same list. Cards
 * whose type has no CardType code are dropped. The cards and footer fields are shared by the
 * callbacks and updateCards, which hands them to the adapter, hides the spinner and tracks the
 * screen. Lifecycle order matters: onCreate reads the arguments, onCreateView gets the loader,
 * queue and adapter, and onActivityCreated attaches the adapter.
 */
package com.lge.lgworld.ui.comp;

import android.content.res.Configuration;
import android.os.Bundle;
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
import com.lge.lgworld.fc.api.Tracker;
import com.lge.lgworld.fc.data.LinkRegistry;
import com.lge.lgworld.fc.data.json.HomeInfo;
import com.lge.lgworld.fc.data.json.item.Cards;
import com.lge.lgworld.fc.download.RequestParams;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.SdkVersion;
import com.lge.lgworld.ui.PromotionListener;
import com.lge.lgworld.ui.cards.CardType;
import com.lge.lgworld.ui.cards.ReleaseGuardListener;

import java.util.ArrayList;
import java.util.List;

public class HomeCardsFragment extends BaseRecyclerFragment {

    /**
     * Created in onCreateView and set to null in onDestroy.
     */
    private HomeAdapter<Cards> adapter = null;

    /**
     * Null until the first page arrives; updateCards does nothing while it is null, so the spinner
     * stays visible.
     */
    private List<Cards> cards = null;
    private HomeInfo.Footer footer = null;

    private ImageLoader imageLoader;
    private RequestQueue requestQueue;
    private String url;
    protected DeviceType storeType;
    /**
     * The last orientation seen, compared in isOrientationChanged.
     */
    private int orientation = 0;
    private View progressView;

    /**
     * The first call asks for pageSize cards from offset 1. If that response has no footer, a
     * second call asks for totCount - pageSize cards from offset 6. For example, with a first
     * page of 5 and a totCount of 23, the second call asks for 18 cards.
     */
    public void requestPage(final boolean isFirstPage, int pageSize) {
        ApiRequest request = ApiRequest.forPath(url,
                HomeInfo.class);

        // When forPath gives null, nothing is requested and the spinner stays visible.
        if (null != request) {
            if(isFirstPage){
                request.setTag("MainActivity");
            }
            requestQueue.enqueueWithCallback(new RequestWrapper(request,
                    buildRequestParams(isFirstPage, pageSize)),
                    new ResultCallback<HomeInfo>() {

                        @Override
                        public void onResult(HomeInfo result, Exception error) {

                            // A missing result or card list is ignored, including a failure where
                            // error is set.
                            if(null == result || null == result.cards)
                                return;

                            // Responses that arrive while isUnavailable() is true are discarded.
                            if (isUnavailable())
                                return;

                            if (isFirstPage) {

                                // A first page replaces the list with a new one. The adapter keeps
                                // the previous list until updateCards passes this one in.
                                cards = new ArrayList<Cards>();
                                addCards(result);

                                if (null == result.footer) {
                                    //check remaining cards
                                    requestPage(false, result.totCount - pageSize);
                                } else {
                                    footer = result.footer;
                                    // Footer links are registered only for the phone store.
                                    if (DeviceType.PHONE == storeType) {
                                        LinkRegistry.setLinks(result.footer.links);
                                    }
                                }

                                updateCards();
                                ((PromotionListener) getActivity()).onContentsLoaded(storeType);
                            } else {
                                // Appends to the list the adapter already holds from updateCards,
                                // so a notify is enough to show the new cards.
                                if (null != result.cards)
                                    addCards(result);
                                if (null != result.footer) {
                                    footer = result.footer;
                                    if (DeviceType.PHONE == storeType) {
                                        LinkRegistry.setLinks(result.footer.links);
                                    }
                                    adapter.setFooter(footer);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }

                        // Keeps only cards whose type has a CardType code other than -1; the
                        // others are logged and skipped.
                        private void addCards(HomeInfo result) {
                            for (Cards home : result.cards) {
                                if (CardType.codeOf(home.getType()) != -1) {
                                    cards.add(home);
                                } else {
                                    LogUtil.logDebug("LG_WORLD", "invalid type = " + home.getType());
                                }
                            }
                        }
                    });
        }
    }

    private RequestParams buildRequestParams(boolean isFirstPage, int pageSize) {
        RequestParams params = new RequestParams();
        // The size is sent as a decimal string, for example "5" for the first page.
        params.setParam("offset", isFirstPage ? "1": "6");
        params.setParam("size", Integer.toString(pageSize));
        return params;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // On API 11 and above with right-to-left enabled, the scrollbar moves to the left.
        if (DeviceInfo.isRtlEnabled() && SdkVersion.apiAtLeast11) {
            getRecyclerView().setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT);
        }
        // Attaches the adapter and publishes any cards that have already loaded, before the
        // superclass runs.
        setupAdapter();
        orientation = getResources().getConfiguration().orientation;
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After rotation on API 11 and above, the adapter is attached again so every view is
        // rebound.
        if (isOrientationChanged(newConfig) && SdkVersion.apiAtLeast11) {
            setupAdapter();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        // The arguments must contain URL and STORE_TYPE.
        url = args.getString("URL");
        storeType = (DeviceType)args.getSerializable("STORE_TYPE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The hosting activity must implement ComponentProvider.
        ComponentProvider provider = (ComponentProvider) getActivity();
        imageLoader = provider.getImageLoader();
        requestQueue = provider.getRequestQueue();

        // Header false is required, since HomeAdapter throws on headers; footer true reserves the
        // footer row.
        adapter = new HomeAdapter<Cards>(getActivity(), imageLoader, false, true);

        View view = inflater.inflate(R.layout.home_recyclerview_fragment, container, false);
        (progressView = view.findViewById(R.id.ProgressViewLayout)).setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    public void onDestroy() {
        // Because the list is shared, this also empties this fragment's cards list.
        adapter.clearCards();
        adapter = null;
        imageLoader = null;
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        LogUtil.logDebug("HomeFragment", "onDetach() is called");
        super.onDetach();
    }

    @Override
    public void onPause() {
        ReleaseGuardListener.release();
        super.onPause();
    }

    @Override
    public void onResume() {
        adapter.notifyDataSetChanged();
        ReleaseGuardListener.release();
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        getRecyclerView().setHasFixedSize(true);

        int margin = (int) getActivity().getResources().getDimension(R.dimen.home_tab_child_margin);

        getRecyclerView().addItemDecoration(new SpacingItemDecoration(margin));

        // Starts the first page with a page size of 5.
        requestPage(true, 5);
    }

    /**
     * Also stores the new orientation, so each change is reported only once.
     */
    private boolean isOrientationChanged(Configuration newConfig) {
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
            return true;
        }
        return false;
    }

    private void setupAdapter() {
        getRecyclerView().setAdapter(adapter);
        updateCards();
    }

    private void updateCards() {
        if(cards != null){
            if(footer != null) {
                adapter.setFooter(footer);
            }

            adapter.setCards(cards);
            adapter.notifyDataSetChanged();
            progressView.setVisibility(View.GONE);

            // Tracks the screen every time cards are published, including after rotation.
            Tracker.getInstance().trackScreen("MainActivity");
        }
    }
}
