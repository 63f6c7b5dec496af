/*
 * Shows one store category as a strip of tag tabs above a product list hosted in a child fragment,
 * with either a colored banner (apps) or a model picker (accessories, action type "AL"). onCreate
 * reads the arguments, and onCreateView wires views, many of which live in the host activity's
 * layout rather than in this fragment's own. Loading is chained: for accessories the model list is
 * fetched first and its callback starts the tag request; otherwise the tags are fetched directly.
 * The tag callback fills the shared tags list, picks the starting tab and shows or updates the
 * child list. Later tab clicks and model choices rebuild the child's arguments from the selected
 * tab index and selected model.
 */
package com.lge.lgworld.ui.comp;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.appboy.models.outgoing.AppboyProperties;
import com.lge.lgworld.R;
import com.lge.lgworld.codes.ResultCodes;
import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.fc.api.ApiRequest;
import com.lge.lgworld.fc.api.RequestWrapper;
import com.lge.lgworld.fc.api.StoreApi;
import com.lge.lgworld.fc.data.json.ModelsInfo;
import com.lge.lgworld.fc.data.json.TagInfos;
import com.lge.lgworld.fc.data.json.item.Tag;
import com.lge.lgworld.fc.download.RequestParams;
import com.lge.lgworld.fc.download.request.DeviceType;
import com.lge.lgworld.fc.download.request.InstallSource;
import com.lge.lgworld.fc.download.request.ListType;
import com.lge.lgworld.lib.util.AppboyHelper;
import com.lge.lgworld.lib.util.DialogUtil;
import com.lge.lgworld.lib.util.TextUtil;
import com.lge.lgworld.ui.view.LGERecyclerview;
import com.lge.lgworld.ui.view.RecyclingImageView;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseFragment {
    /**
     * Inflated only once; the instance is retained, so later onCreateView calls reuse it after
     * onDestroyView has detached it from its old parent.
     */
    private View contentView = null;
    private RelativeLayout progressLayout2;

    private LinearLayout topLayout;
    private ImageView bannerImage;
    private TextView bannerText;

    private LinearLayout topAccessoryLayout;
    private LinearLayout modelLayout;
    private TextView modelName;

    private LinearLayout categoryTopLayout;
    private FrameLayout tagLayout;

    /**
     * The list area and the no-data views are swapped: showNoResult shows the no-data views and
     * hides the list area.
     */
    private LinearLayout listArea = null;
    ScrollView noDataScrollView = null;
    LinearLayout noDataLayout = null;

    /**
     * Created on the first showCategoryList call and then reused; later calls pass it new
     * arguments instead of replacing it.
     */
    private CategoryProductListFragment categoryListFragment = null;
    /**
     * Filled by the tag callback and handed to the tab adapter; a tab position indexes this list
     * directly.
     */
    private List<Tag> tags = new ArrayList<Tag>();
    private TagListAdapter tabAdapter;

    private ModelsInfo models;
    private ModelsInfo.Model selectedModel;
    /**
     * Parallel to models.modelsInfo: entry i names model i, so a dialog choice indexes both.
     */
    private CharSequence[] modelNames;

    /**
     * "AL" selects accessory mode (case-insensitive); readArguments turns a missing or empty value
     * into "CA".
     */
    private String actionType;

    /**
     * Either a full tag request path (when it contains "tags") or a source of the menuType and id
     * query values for the model request.
     */
    private String url = "";
    private DeviceType storeType = DeviceType.PHONE;
    private String categoryId = "";
    private String categoryName = "";

    /**
     * Position of the selected model in the choice dialog, kept so the dialog reopens on it.
     */
    private int selectedModelIndex = 0;
    private int selectedTabIndex = 0;
    /**
     * When set, findBestTabIndex starts on a particular tab instead of the first.
     */
    private boolean bestCategory = false;


    /**
     * Layout 선언 및 기본 초기화만 진행
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before any request below, since loadModels and loadTags use dataManager.
        loadDataManagers();

        // With setRetainInstance(true) the fragment survives recreation, so the inflated view is
        // kept and not inflated twice.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.category_fragment, container, false);
        }
        progressLayout2 = (RelativeLayout) contentView.findViewById(R.id.ProgressViewLayout2);
        noDataScrollView = (ScrollView) contentView.findViewById(R.id.no_data_scrollview);
        noDataLayout = (LinearLayout) contentView.findViewById(R.id.noDataLayout);
        // The banner, model bar, tag strip and top layout are looked up in the activity's root
        // view, not in contentView, so they outlive this fragment's view and are hidden again in
        // onDestroyView.
        View activityView = container.getRootView();

        categoryTopLayout = (LinearLayout) activityView.findViewById(R.id.category_top_layout);
        categoryTopLayout.setVisibility(View.VISIBLE);

        // Pushes the top area down by the theme's action bar height, for example 56dp at density 3
        // gives a 168 px margin, or 0 if the attribute is not resolved.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)categoryTopLayout.getLayoutParams();
        lp.topMargin = getActionBarHeight();
        categoryTopLayout.setLayoutParams(lp);

        listArea = (LinearLayout)contentView.findViewById(R.id.list_area);

        topLayout = (LinearLayout) activityView.findViewById(R.id.topLayout);
        bannerImage = (RecyclingImageView) activityView.findViewById(R.id.category_banner_img);
        bannerText = (TextView) activityView.findViewById(R.id.category_banner_text);

        topAccessoryLayout = (LinearLayout) activityView.findViewById(R.id.topAccLayout);
        modelLayout = (LinearLayout) activityView.findViewById(R.id.modelLayout);
        modelName = (TextView) activityView.findViewById(R.id.model_name);

        // Only one header is visible at a time: the banner for apps or the model bar for
        // accessories.
        if (isAccessoryType(actionType)) {
            topLayout.setVisibility(View.GONE);
            topAccessoryLayout.setVisibility(View.VISIBLE);
        } else {
            topLayout.setVisibility(View.VISIBLE);
            topAccessoryLayout.setVisibility(View.GONE);
        }

        tagLayout = (FrameLayout) activityView.findViewById(R.id.category_tag_layout);
        tagLayout.setVisibility(View.VISIBLE);
        // setOnClickListener makes the tag area clickable, so taps landing on it are consumed
        // there and do not reach views beneath.
        tagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        recyclerView = (LGERecyclerview) activityView.findViewById(R.id.recyclerView);
        tabAdapter = new TagListAdapter(true, new TagListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap on the tab that is already selected reloads nothing.
                if (selectedTabIndex == position)
                    return;

                // Runs before selectedTabIndex changes, so the arguments come from the clicked
                // position.
                showCategoryList(createTabArguments(position, false));

                selectedTabIndex = position;
                if (tabAdapter != null) {
                    tabAdapter.notifyDataSetChanged();
                }

                // Only app categories log the Appboy event, carrying the tapped tag's name as
                // "tagName".
                if (!isAccessoryType(actionType)) {
                    String name = tags.get(selectedTabIndex).name;
                    AppboyProperties properties = new AppboyProperties();
                    properties.addProperty("tagName", name);
                    AppboyHelper.logEvent(getActivity(), "\ud0dc\uadf8 \uc774\ubca4\ud2b8", properties);
                }
            }
        });
        setupRecyclerView();

        // The progress view stays up until applyKeyVisual finishes after the asynchronous
        // requests.
        showProgress();

        if (isAccessoryType(actionType)) {
            loadModels();
        } else {
            loadTags();
        }
        return contentView;
    }

    /**
     * @param type index of the selected tag
     * @param initPage whether this is the first page shown
     * @return arguments for the category list fragment
     */
    private Bundle createTabArguments(int type, boolean initPage) {
        // The index must be valid for tags, or get throws; callers pass selectedTabIndex, a tapped
        // position, or findBestTabIndex's result.
        Bundle arguments = new Bundle();
        arguments.putString("URL", tags.get(type).url);

        arguments.putString("GROUP", ListType.CATEGORY.name());
        arguments.putString("CATEGORY_ID", categoryId);
        arguments.putString("CATEGORY_NAME",categoryName);

        String installSource;
        // In accessory mode TARGET_MODEL is added only once a model is selected, so a list shown
        // before the model request succeeds has no model filter.
        if (isAccessoryType(actionType)) {
            if (selectedModel != null) {
                arguments.putString("TARGET_MODEL", selectedModel.modelCode);
            }
            arguments.putSerializable("PRODUCT_TYPE", InstallSource.ACCESSORY);
            installSource = "AL";
        } else {
            arguments.putSerializable("PRODUCT_TYPE", InstallSource.APP);
            installSource = "CA";
        }
        arguments.putString("ACTION_TYPE", installSource);
        arguments.putSerializable("STORE_TYPE", storeType);

        arguments.putInt("CONTENTS_LIST_TYPE", 0);
        // init_page is written only for the first list shown for a category; a later tab or model
        // change omits the key instead of setting it to false.
        if (initPage) {
            arguments.putBoolean("init_page", true);
        }
        return arguments;
    }

    /**
     * Arguments are read later in onCreate by readArguments.
     */
    public static Fragment newInstance(Bundle arguments) {
        Fragment fragment = new CategoryFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Skipped when the fragment is not attached to an activity, because getChildFragmentManager
     * needs that; replace removes any fragment already in viewId.
     */
    private void addChildFragment(int viewId, Fragment fragment, String tag) {
        if (isAdded()) {
            FragmentTransaction trans = getChildFragmentManager().beginTransaction();
            trans.replace(viewId, fragment, tag);
            trans.commit();
        }
    }

    /**
     * A null actionType gives false, since equalsIgnoreCase(null) returns false.
     */
    private boolean isAccessoryType(String actionType) {
        if ("AL".equalsIgnoreCase(actionType)) {
            return true;
        }
        return false;
    }

    /**
     * The progress view is shown and hidden in the same call; the child fragment's own loading is
     * not awaited.
     */
    private void showCategoryList(Bundle arguments) {
        showProgress();
        if (categoryListFragment == null) {
            categoryListFragment = (CategoryProductListFragment) Fragment.instantiate(getActivity(), CategoryProductListFragment.class.getName(), arguments);
            // Only accessory lists report their total count, which itemCountListener appends to
            // the model name.
            if (isAccessoryType(actionType)) {
                categoryListFragment.setTotalCountListener(itemCountListener);
            }

            // The child is attached only while the activity is usable, the fragment is not being
            // removed and list_area exists in contentView; otherwise the created instance is still
            // kept.
            if (!isActivityUnavailable() && !isRemoving()) {
                if (contentView != null) {
                    if (contentView.findViewById(R.id.list_area) != null) {
                        addChildFragment(R.id.list_area, categoryListFragment, "FRAGMENT_TAG_CATEGORY_LIST");
                    }
                }
            }
        } else {
            categoryListFragment.updateArguments(arguments);
        }

        hideProgress();
    }

    /**
     * Shows the loaded tags and the key visual banner.
     * @param keyVisualImgUrl key visual banner image url
     * @param iKeyVisualBgColor key visual banner background color
     * @param keyVisualText key visual banner text
     */
    private void applyKeyVisual(String keyVisualImgUrl, int iKeyVisualBgColor, String keyVisualText) {
        // An empty or missing tag list shows the no-result view instead of a list, and the tab
        // strip keeps what it showed before.
        if (tags != null && !tags.isEmpty()) {
            refreshTabs();
            // The starting tab is chosen after the adapter has the new tags, and the list uses
            // init_page true only here.
            selectedTabIndex = findBestTabIndex();
            showCategoryList(createTabArguments(selectedTabIndex, true));

            tabAdapter.setSelectedPosition(selectedTabIndex);
            tabAdapter.notifyDataSetChanged();
        } else {
            showNoResult();
        }

        // The banner is skipped for accessories because their header is the model bar.
        if (!isAccessoryType(actionType)) {
            applyBanner(keyVisualImgUrl, iKeyVisualBgColor, keyVisualText);
        }
        hideProgress();
    }

    /**
     * The background color is always applied, but an empty image url or text leaves the banner's
     * current image or text in place.
     */
    private void applyBanner(String keyVisualImgUrl, int iKeyVisualBgColor, String keyVisualText) {
        if (topLayout != null) {
            topLayout.setBackgroundColor(iKeyVisualBgColor);
        }

        if (!TextUtils.isEmpty(keyVisualImgUrl)) {
            dataHelper.load(keyVisualImgUrl, bannerImage);
        }

        if (!TextUtils.isEmpty(keyVisualText)) {
            bannerText.setText(keyVisualText);
        }
    }

    /**
     * Runs from onCreate, before onCreateView; without arguments the field defaults stay,
     * including an actionType of null, which counts as non-accessory.
     */
    private void readArguments() {
        if (getArguments() != null) {
            url = getArguments().getString("URL");
            storeType = (DeviceType)getArguments().getSerializable("STORE_TYPE");
            categoryId = getArguments().getString("CATEGORY_ID");
            categoryName = getArguments().getString("CATEGORY_NAME");
            actionType = getArguments().getString("ACTION_TYPE");
            bestCategory = getArguments().getBoolean("CATEGORY_BEST");
            if (TextUtils.isEmpty(actionType)) {
                actionType = "CA";
            }
        }
    }

    /**
     * 모델정보 받아오기
     */
    private void loadModels() {
        ApiRequest request;
        RequestWrapper wrapper;

        // Without a category id the request is built from url's query values; contains() is a
        // plain substring test before getQueryParam reads the value.
        if (TextUtils.isEmpty(categoryId)) {
            request = ApiRequest.fromTemplate(StoreApi.MODEL_INFO_NO_CATEGORY_ID);

            RequestParams params = new RequestParams();
            if (!TextUtils.isEmpty(url)) {
                if (url.contains("menuType")) {
                    params.setParam("menuType", TextUtil.getQueryParam(url, "menuType"));
                }

                if (url.contains("id")) {
                    params.setParam("id", TextUtil.getQueryParam(url, "id"));
                }
            }

            wrapper = new RequestWrapper(request, params);
        } else {
            request = ApiRequest.fromTemplate(StoreApi.MODEL_INFO, categoryId);
            wrapper = new RequestWrapper(request);
        }

        if (request != null) {
            dataManager.enqueueWithCallback(wrapper, new ResultCallback<ModelsInfo>() {
                @Override
                public void onResult(final ModelsInfo result, Exception error) {
                    // The callback may arrive after the fragment has left its activity; then
                    // nothing is updated and tags are not requested.
                    if (isRemoving() || isDetached() || isActivityUnavailable()) return;
                    if (getActivity() == null) return;
                    models = result;

                    // A failed or empty result leaves modelNames and selectedModel unchanged, but
                    // the model bar still gets its listener and tags still load.
                    if (models != null && models.modelsInfo != null) {
                        modelNames = new CharSequence[models.modelsInfo.size()];
                        for (int i = 0; i < models.modelsInfo.size(); i++) {
                            modelNames[i] = models.modelsInfo.get(i).name;
                        }

                        // The first model is selected by default, so the first list request is
                        // filtered to it, for example modelsInfo [A, B] selects A at index 0.
                        selectedModel = models.modelsInfo.isEmpty() ? null : models.modelsInfo.get(0);
                        selectedModelIndex = 0;
                        if (selectedModel != null && !TextUtils.isEmpty(selectedModel.name)) {
                            modelName.setText(selectedModel.name);
                        }
                    }
                    modelLayout.setOnClickListener(modelClickListener);

                    // Tags are requested only after models arrive, so the first accessory list can
                    // carry TARGET_MODEL.
                    loadTags();
                }
            });
        }
    }


    /**
     * 카테고리별 TAG정보 받아오기.
     */
    private void loadTags() {
        ApiRequest request;
        RequestWrapper wrapper;

        // A url containing "tags" is used as the request path as is; otherwise the tag template is
        // filled with the store type, the CATEGORY list type and the category id.
        if (url != null && url.contains("tags")) {
            request = ApiRequest.forPath(url, TagInfos.class);
            wrapper = new RequestWrapper(request);
        } else {
            request = ApiRequest.fromTemplate(StoreApi.TAG_INFO, storeType, ListType.CATEGORY);
            RequestParams params = new RequestParams();
            params.setParam("id", categoryId);
            wrapper = new RequestWrapper(request, params);
        }

        if (request != null) {
            request.setTag("MainActivity");
            dataManager.enqueueWithCallback(wrapper, new ResultCallback<TagInfos>() {
                @Override
                public void onResult(final TagInfos result, Exception error) {
                    // When handleError reports the error or result as handled, the tags and the
                    // view stay as they were and the progress view is not hidden here.
                    if (handleError(error, new Object[]{result})) {
                        return;
                    }
                    // The previous tags are replaced, not appended to; a null tagsInfos leaves the
                    // list empty, which leads to the no-result view.
                    tags.clear();
                    if (result.tagsInfos != null) {
                        tags.addAll(result.tagsInfos);
                    }

                    applyKeyVisual(result.keyVisualImgUrl, result.iKeyVisualBgColor, result.keyVisualText);
                }
            });
        }
    }


    /**
     * 초기 위치 설정
     */
    private int findBestTabIndex() {
        // Returns the first tag whose url has tab=top (accessories) or tab=free (apps), converted
        // from seqNo: a seqNo of 3 gives index 2. Tabs are assumed to be in seqNo order starting
        // at 1; no match or bestCategory false gives 0.
        if (bestCategory) {
            for (int seq = 0; seq < tags.size(); seq++) {
                String tab = TextUtil.getQueryParam(tags.get(seq).url, "tab");

                if (isAccessoryType(actionType)) {
                    if ("top".equals(tab)) {
                        return tags.get(seq).seqNo - 1;
                    }
                } else {
                    if ("free".equals(tab)) {
                        return tags.get(seq).seqNo - 1;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * 테마로부터 Actionbar Size 추출
     */
    private int getActionBarHeight() {
        // The resolved attribute is a complex dimension, converted to pixels with the current
        // display metrics.
        TypedValue typedValue = new TypedValue();
        if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            return TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
        }
        return 0;
    }


    /**
     * Marks the window as secure for protected categories.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // FLAG_SECURE keeps the window out of screenshots and non-secure displays; it is added or
        // cleared per category, and an empty category id leaves the window flags as they were.
        if (!TextUtils.isEmpty(categoryId)) {
            if (ResultCodes.isPrimaryCode(categoryId)) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    }

    /**
     * Only the default handling; the fragment does not rebuild anything on a configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * RecyclerView 초기화
     */
    private void setupRecyclerView() {
        // Tags scroll in one horizontal row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // the tags' list is the screen's own, kept from one category page to the next: its spacing is added once
        if (recyclerView.getItemDecorationCount() == 0)
            recyclerView.addItemDecoration(new SpacingItemDecoration((int) getActivity().getResources().getDimension(R.dimen.home_tab_child_margin)));
        recyclerView.setAdapter(tabAdapter);
    }


    /**
     * setRetainInstance keeps the fields, the models and the child fragment across activity
     * recreation, so readArguments runs once per instance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        readArguments();
    }

    /**
     * Drops the adapter; the tab click handler checks it for null before notifying.
     */
    @Override
    public void onDestroy() {
        if (tabAdapter!= null) {
            tabAdapter = null;
        }
        super.onDestroy();
    }

    /**
     * The category header and tag strip belong to the activity, so they are hidden here or they
     * would stay on screen after this fragment leaves.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (contentView != null) {
            categoryTopLayout.setVisibility(View.GONE);
            tagLayout.setVisibility(View.GONE);
            // A view that still has a parent cannot be added to another one, so the retained
            // contentView is detached before a later onCreateView returns it again.
            ViewGroup parentView = (ViewGroup) contentView.getParent();
            if (parentView != null) {
                parentView.removeView(contentView);
            }
        }
    }

    /**
     * The options menu is rebuilt each time this fragment resumes.
     */
    @Override
    public void onResume() {
        getActivity().invalidateOptionsMenu();
        super.onResume();
    }

    /**
     * Hands the current tags list to the adapter and redraws the strip.
     */
    protected void refreshTabs() {
        updateTabAdapter();
    }

    private void updateTabAdapter() {
        if (tags != null) {
            tabAdapter.setTags(tags);
            tabAdapter.notifyDataSetChanged();
        }
    }



    /**
     * Old no-hit views are removed first so repeated calls do not stack copies; the list area is
     * hidden while the no-data view shows.
     */
    protected void showNoResult() {
        if (noDataLayout.getChildCount() > 0) {
            noDataLayout.removeAllViews();
        }
        noDataScrollView.setVisibility(View.VISIBLE);
        listArea.setVisibility(View.GONE);
        // Inflated without a parent, so the MATCH_PARENT params given to addView decide its size.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.no_hit_layout, null);
        noDataLayout.addView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        noDataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * progressLayout2 is only set in onCreateView, so these calls do nothing before the view
     * exists.
     */
    @Override
    public void showProgress() {
        if (progressLayout2 != null) {
            progressLayout2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        if (progressLayout2 != null) {
            progressLayout2.setVisibility(View.GONE);
        }
    }


    /**
     * 모델 선택을 위한 클릭 이벤트
     */
    private View.OnClickListener modelClickListener = new View.OnClickListener() {

        // The picker opens only after the child list exists and at least one model has loaded,
        // preselecting selectedModelIndex in the list of modelNames.
        @Override
        public void onClick(View v) {
            if (categoryListFragment != null) {

                if (getActivity() == null) {
                    return;
                }

                if (models != null && models.modelsInfo != null && models.modelsInfo.size() > 0) {
                    DialogUtil.showChoiceDialog(getActivity(), dialogs, getString(R.string.noti_title_select_model), modelNames, selectedModelIndex, null,modelDialogListener);
                }
            }
        }
    };

    /**
     * 모델 선택을 위한 클릭 리스너
     */
    private DialogInterface.OnClickListener modelDialogListener = new DialogInterface.OnClickListener() {

        // which is a position in modelNames, which matches modelsInfo index for index.
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (models != null) {
                // The list is reloaded for the current tab with the new TARGET_MODEL;
                // selectedModelIndex changes after, so the next dialog opens on this choice.
                selectedModel = models.modelsInfo.get(which);
                modelName.setText(selectedModel.name);

                showCategoryList(createTabArguments(selectedTabIndex, false));
                selectedModelIndex = which;
            }

            // The dialog is dismissed even when no models are loaded.
            dialog.dismiss();
        }
    };

    /**
     * Appends the child list's item count to the model name, for example "Model A (12)", and also
     * adds it to the accessory bar's content description for accessibility.
     */
    CategoryProductListFragment.TotalCountListener itemCountListener = new CategoryProductListFragment.TotalCountListener() {
        @Override
        public void onTotalCount(int totalCount) {
            // A count of 0 leaves the model name as it is.
            if (modelName != null && totalCount > 0) {
                if (selectedModel != null) {
                    modelName.setText(selectedModel.name + " (" + totalCount + ")");
                    topAccessoryLayout.setContentDescription(selectedModel.name + " (" + totalCount + ")" + getString(R.string.pref_notification_display_items_popup));
                } else {
                    // With no selected model the first loaded model's name is used; without one,
                    // nothing is updated.
                    if (models == null || models.modelsInfo == null || models.modelsInfo.isEmpty() || models.modelsInfo.get(0) == null) {
                        return;
                    }

                    modelName.setText(models.modelsInfo.get(0).name + " (" + totalCount + ")");
                    topAccessoryLayout.setContentDescription(models.modelsInfo.get(0).name + " (" + totalCount + ")" + getString(R.string.pref_notification_display_items_popup));
                }
            }
        }
    };

}
