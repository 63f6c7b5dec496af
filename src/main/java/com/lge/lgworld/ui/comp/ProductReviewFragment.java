/*
 * Shows a product's overall rating and user reviews inside a collapsible panel on a detail screen.
 * The host calls bind with the detail content and store type after the view exists. bind sets the
 * overall rating and the write button's visibility, then calls requestReviews, whose callback
 * fills the list through showReviews and records the user's own review for editing. Clicks toggle
 * the panel, open the write-review activity for a result, or open all reviews in a web view.
 * Returning from writing re-requests the reviews so the list shows the change.
 */
package com.lge.lgworld.ui.comp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dynatrace.android.callback.Callback;
import com.lge.lgworld.R;
import com.lge.lgworld.framework.AppManager;
import com.lge.lgworld.framework.ComponentProvider;
import com.lge.lgworld.framework.RequestQueue;
import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.fc.api.ApiRequest;
import com.lge.lgworld.fc.api.RequestWrapper;
import com.lge.lgworld.fc.api.StoreApi;
import com.lge.lgworld.fc.data.json.DetailContentInfo;
import com.lge.lgworld.fc.data.json.ReviewInfo;
import com.lge.lgworld.lib.util.ActivityName;
import com.lge.lgworld.lib.util.DeviceInfo;
import com.lge.lgworld.lib.util.LgWorldStorageUtil;

import java.util.List;

public class ProductReviewFragment extends Fragment implements
		View.OnClickListener {
	private View reviewLayer;
	private LinearLayout ratingArea;
	private TextView ratingCount;
	private LayoutInflater inflater;
	private RelativeLayout writeButtonLayer, reviewAllLayer;
	private LinearLayout reviewListLayout;
	private TextView writeReviewText;
	private DetailContentInfo contentInfo;
	private String viewAllUrl;
	/**
	 * True when the server reports the user already has a review; set by showReviews and sent to
	 * the write-review activity.
	 */
	private boolean editMode;
	/**
	 * The user's existing review, filled only when the server flags one and passed back to the
	 * editor.
	 */
	private String ownId, ownContents, ownRating;
	private View reviewListHeader, totalReviewLayout;
	private TextView reviewTitleText;
	/**
	 * Id from the last requestReviews call that had both an id and a store type; forwarded to the
	 * write-review screen.
	 */
	private String productId;
	private String storeType;
	/**
	 * Account state read in bind to decide whether a purchaser may write a review.
	 */
	private AppManager userState;
	private RelativeLayout reviewExpandLayout;
	private ImageView reviewExpandBtn;

	private void bindViews(View v) {
		reviewLayer = v.findViewById(R.id.reviewLayer);
		// The panel starts expanded, so updateExpandIcon below shows the up arrow; the icon must
		// be refreshed after every visibility change.
		reviewLayer.setVisibility(View.VISIBLE);
		ratingArea = (LinearLayout) v.findViewById(R.id.ratingArea);
		ratingArea.setOnClickListener(this);
		reviewExpandLayout = (RelativeLayout) v.findViewById(R.id.reviewExpand);
		reviewExpandLayout.setOnClickListener(this);
		reviewExpandBtn = (ImageView) v.findViewById(R.id.reviewExpandBtn);
		ratingCount = (TextView) v.findViewById(R.id.ratingCount);
		updateExpandIcon();

		writeButtonLayer = (RelativeLayout) v
				.findViewById(R.id.writeButtonLayer);
		writeReviewText = (TextView) v.findViewById(R.id.writeReviewText);
		writeButtonLayer
				.setContentDescription(getString(R.string.write_review));
		writeButtonLayer.setOnClickListener(this);
		reviewAllLayer = (RelativeLayout) v.findViewById(R.id.reviewAllLayer);
		reviewAllLayer.setOnClickListener(this);

		reviewListLayout = (LinearLayout) v.findViewById(R.id.reviewListLayout);
		reviewListHeader = v.findViewById(R.id.reviewListHeader);
		totalReviewLayout = v.findViewById(R.id.total_review_layout);
		reviewTitleText = (TextView) v.findViewById(R.id.reviewTitleText);
	}

	/**
	 * The reply list is read by position: index 0 is the reply text, 1 the replier id and 2 the
	 * date, each later one set only when the list is long enough.
	 */
	private void bindReply(ReviewInfo.Reviews review, View v) {
		if (review.reply != null) {
			TextView reply_desc = (TextView) v.findViewById(R.id.replyDesc);
			reply_desc.setText(review.reply.get(0));
			if (review.reply.size() > 1) {
				TextView reply_id = (TextView) v.findViewById(R.id.replyId);
				reply_id.setText(review.reply.get(1));
			}
			if (review.reply.size() > 2) {
				TextView reply_date = (TextView) v.findViewById(R.id.replyDate);
				reply_date.setText(formatDate(review.reply.get(2)));
			}
		}
	}

	private void showReviews(ReviewInfo reviewInfo) {

		List<ReviewInfo.Reviews> reviews = reviewInfo.reviews;

		// reviewInfo, its viewAll and its ownReview are dereferenced without checks, so they must
		// be non-null here.
		viewAllUrl = reviewInfo.viewAll.url;
		editMode = reviewInfo.ownReview.ownFlag;
		// Rows from an earlier response are removed first, so a repeated request replaces the list
		// instead of appending to it.
		reviewListLayout.removeAllViewsInLayout();
		reviewListLayout.removeAllViews();

		// The view-all entry appears only above five reviews: a total of 6 shows it, a total of 5
		// hides it.
		if (reviewInfo.iTotCount > 5) {
			reviewAllLayer.setVisibility(View.VISIBLE);
		} else {
			reviewAllLayer.setVisibility(View.GONE);
		}

		// A total of 12 sets the label to " (12)"; a zero total leaves the label as it was.
		if (reviewInfo.iTotCount > 0) {
			ratingCount.setText(" (" + reviewInfo.iTotCount + ")");
			ratingCount.setVisibility(View.VISIBLE);
		}

		// With an own review, the write button reads as edit, and the review's id, text and rating
		// are kept for openWriteReview.
		if (reviewInfo.ownReview.ownFlag) {
			writeReviewText.setText(R.string.review_edit_title_new);
			writeButtonLayer
					.setContentDescription(getString(R.string.review_edit_title_new));
			ownId = reviewInfo.ownReview.id;
			ownContents = reviewInfo.ownReview.contents;
			ownRating = reviewInfo.ownReview.rating;
		} else {
			writeReviewText.setText(R.string.write_review);
			writeButtonLayer.setContentDescription(getString(R.string.write_review));
		}

		// Zero reviews shows the "no reviews" header and hides the total block; any other total
		// does the reverse.
		if (reviewInfo.iTotCount == 0) {
			reviewTitleText.setText(R.string.no_reviews);
			reviewListHeader.setVisibility(View.VISIBLE);
			totalReviewLayout.setVisibility(View.GONE);
		} else {
			reviewTitleText.setText(R.string.detailviewactivity_tab_review_new);
			reviewListHeader.setVisibility(View.GONE);
			totalReviewLayout.setVisibility(View.VISIBLE);
		}

		if (reviews != null) {
			for (int i = 0; i < reviews.size(); i++) {
				ReviewInfo.Reviews review = reviews.get(i);

				View row;
				// Each row uses the right-to-left layout when RTL is enabled, matching the
				// fragment layout chosen in onCreateView.
				if (DeviceInfo.isRtlEnabled()) {
					row = inflater.inflate(R.layout.review_row_rtol, null);
				} else {
					row = inflater.inflate(R.layout.review_row, null);
				}
				reviewListLayout.addView(row);

				TextView reviewDate = (TextView) row.findViewById(R.id.reviewDate);
				reviewDate.setText(formatDate(review.date));
				RatingBar ratingBar = (RatingBar) row.findViewById(R.id.reviewRating);
				ratingBar.setRating(review.fRating);
				LinearLayout ratingLayout = (LinearLayout) row
						.findViewById(R.id.reviewRatingArea);
				// The accessibility text is the numeric rating followed by a localized suffix,
				// e.g. 4.5 plus the desc_dec_point string.
				ratingLayout
						.setContentDescription(review.fRating + getString(R.string.desc_dec_point));
				TextView reviewId = (TextView) row.findViewById(R.id.reviewrId);
				reviewId.setText(review.user);
				TextView reviewDesc = (TextView) row.findViewById(R.id.reviewDesc);
				reviewDesc.setText(review.contents);
				// The reply block is hidden by default and shown only when the review carries a
				// reply list.
				row.findViewById(R.id.replyLayer).setVisibility(View.GONE);
				if (review.reply != null) {
					row.findViewById(R.id.replyLayer).setVisibility(View.VISIBLE);
					bindReply(review, row);
				}

			}
		}
	}

	private void requestReviews(String contentsId) {
		// Without a content id or a store type nothing is sent, and productId keeps its previous
		// value.
		if (contentsId != null && storeType != null) {
			RequestQueue rq = ((ComponentProvider) getActivity())
					.getRequestQueue();
			productId = contentsId;
			ApiRequest api = ApiRequest.fromTemplate(StoreApi.REVIEW_INFO,
					storeType, contentsId);
			RequestWrapper request = new RequestWrapper(api);
			ResultCallback<ReviewInfo> callback = new ResultCallback<ReviewInfo>() {
				@Override
				public void onResult(ReviewInfo reviewInfo, Exception e) {
					// The response may arrive after the fragment is detached or its activity is
					// finishing, so both are checked before touching views; an error shows a toast
					// and leaves the current list.
					Activity act = getActivity();
					if (act != null) {

						if (act.isFinishing()) {
							return;
						}
						if (e != null) {
							Toast.makeText(act, e.getMessage(), Toast.LENGTH_SHORT).show();
							return;
						}
						showReviews(reviewInfo);
					}
				}
			};
			rq.enqueueWithCallback(request, callback);
		}
	}

	/**
	 * If formatting throws, the input is returned unchanged and shown raw.
	 */
	private String formatDate(String strDate) {
		try {
			strDate = LgWorldStorageUtil.formatDotDate(strDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strDate;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps contentInfo, storeType and the own-review fields across
		// configuration changes, while views are rebuilt in onCreateView.
		this.setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ComponentProvider cp = (ComponentProvider) getActivity();
		userState = cp.getAppManager();

		int layoutResId = R.layout.detail_review_fragment;
		if (DeviceInfo.isRtlEnabled()) {
			layoutResId = R.layout.detail_review_fragment_rtol;
		}
		// Kept so showReviews can inflate review rows later.
		this.inflater = inflater;
		View v = inflater.inflate(layoutResId, container, false);
		bindViews(v);

		return v;
	}

	private void updateExpandIcon() {
		if (reviewLayer.getVisibility() == View.VISIBLE) {
			reviewExpandBtn.setBackgroundResource(R.drawable.btn_review_expand_up_selector);
		} else {
			reviewExpandBtn.setBackgroundResource(R.drawable.btn_review_expand_down_selector);
		}
	}

	/**
	 * Request code that links onActivityResult back to the write-review launch.
	 */
	private static final int REVIEW_REQUEST = 1001;

	private void openReviewAll(String viewAllUrl) {
		FragmentActivity fa = getActivity();
		if (fa != null && viewAllUrl != null) {

			Intent i = new Intent();
			i.setClassName(fa, ActivityName.WEBVIEW_ACTIVITY.getClassName());
			i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			i.putExtra("INTENT_LOAD_URL", viewAllUrl);
			i.putExtra("INTENT_ACTIONBAR_VISIBLE", 0);
			startActivity(i);
		}
	}

	/**
	 * The own_msg, own_id and own_rate extras are added only in edit mode; productId and storeType
	 * come from the last bind and request.
	 */
	private void openWriteReview() {
		FragmentActivity fa = getActivity();

		Intent i = new Intent();
		i.setClassName(fa, ActivityName.WRITE_REVIEW_ACTIVITY.getClassName());
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		i.putExtra("edit_mode", editMode);

		if (editMode)
		{
			i.putExtra("own_msg", ownContents);
			i.putExtra("own_id", ownId);
			i.putExtra("own_rate", ownRating);
		}
		i.putExtra("productId", productId);
		i.putExtra("storeType", storeType);
		startActivityForResult(i, REVIEW_REQUEST);
	}

	/**
	 * Expands the panel and reruns bind with the stored content, which also fetches the reviews
	 * again.
	 */
	public void show() {
		reviewLayer.setVisibility(View.VISIBLE);
		updateExpandIcon();
		bind(contentInfo, storeType);
	}

	/**
	 * storeType is stored before requestReviews because that method sends nothing while it is
	 * null. The fragment's view must exist, since getView is dereferenced.
	 */
	public void bind(DetailContentInfo contents, String storeType) {
		this.storeType = storeType;
		if (contents != null) {
			requestReviews(contents.contents.id);
		}

		contentInfo = contents;
		if (contents != null) {
			RatingBar rating = (RatingBar) getView().findViewById(
					R.id.ratingTotal);
			float average = contents.contents.rating.fAverage;
			rating.setRating(average);
			LinearLayout ratingLayout = (LinearLayout) getView().findViewById(
					R.id.ratingTotalArea);
			ratingLayout
					.setContentDescription(average + getString(R.string.desc_dec_point));
			// The write button shows only for a purchased product and a user who is ready,
			// registered or paid.
			if (contents.contents.isPurchased
					&& (userState.isReady() || userState.isRegistered() || userState
							.isPaid())) {
				writeButtonLayer.setVisibility(View.VISIBLE);
			} else {
				writeButtonLayer.setVisibility(View.GONE);
			}
		}
	}

	public void hide() {
		reviewLayer.setVisibility(View.GONE);
		updateExpandIcon();
	}

	@Override
	public void onActivityResult(int reqCd, int resCd, Intent data) {
		// Reviews reload for any result code, so a cancelled write also triggers a refresh.
		if (reqCd == REVIEW_REQUEST) {
			if (contentInfo != null && contentInfo.contents != null) {
				requestReviews(contentInfo.contents.id);
			}
		}
		super.onActivityResult(reqCd, resCd, data);
	}

	@Override
	public void onClick(View v) {
		Callback.onClick_ENTER(v);
		// Clicks before bind has supplied content do nothing, but the exit callback still runs so
		// each enter call is paired.
		if (contentInfo == null) {
			Callback.onClick_EXIT();
			return;
		}
		switch (v.getId()) {
		// Both the expand control and the rating area toggle the same panel.
		case R.id.reviewExpand:
		case R.id.ratingArea:
			if (reviewLayer.getVisibility() == View.VISIBLE) {
				reviewLayer.setVisibility(View.GONE);
			} else {
				reviewLayer.setVisibility(View.VISIBLE);
			}
			updateExpandIcon();
			break;
		case R.id.writeButtonLayer: {
			openWriteReview();
		}
			break;
		case R.id.reviewAllLayer: {
			openReviewAll(viewAllUrl);
		}
			break;
		}
		Callback.onClick_EXIT();	
	}
}
