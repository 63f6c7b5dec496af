/*
 * Fills one list row, a FrameLayout, with data for available apps, search results, special
 * listings, the user's own apps, categories, brand categories, promotions or a single review. Each
 * entry point fetches the system LayoutInflater and inflates a left-to-right or right-to-left
 * block layout into the row. It then looks up child views by id and sets their text, visibility,
 * star images and cached icon bitmaps. Every changeView overload inflates only while
 * m_oLayoutInflater is null, so the first call fixes the row's layout and later calls just refill
 * it; a recycled row must therefore be refilled through the same kind of call, and because
 * updateView also sets the inflater, no later changeView on that row inflates anything. Download
 * rows also read the shared static LGApplication.g_nDownloadState.
 */
package com.lge.lgworld.ui.comp.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.lib.util.StringUtil;
import com.lge.lgworld.lib.util.Utils;

import java.util.Locale;

/**
 * A row whose child views all come from one inflated layout. findViewById on this view searches
 * the whole inflated tree and returns the first match it meets when an id repeats, which is why
 * some lookups below search inside a sub-container instead.
 */
public class LGEListItemView extends FrameLayout {
    /*****************************************************************************
     * Static Variables
     ******************************************************************************/      
    // Block Type = Available Block Type
    public static final int TYPE_AVAILABLE_BLOCK = 0x00;
    // Block Type = MyApps Block Type
    public static final int TYPE_MYAPPS_BLOCK = 0x01;
    // Block Type = Category Block Type
    public static final int TYPE_CATEGORY_BLOCK = 0x02;
    // Block Type = Recommand Block Type
    public static final int TYPE_SEARCH_RECOMMAND_BLOCK = 0x03;
    // Block Type = Keyword Block Type
    public static final int TYPE_SEARCH_KEYWORD_BLOCK = 0x04;
    // Block Type = Detail Review Block Type
    public static final int TYPE_DETAIL_REVIEW_BLOCK = 0x05;
    // Block Type = LG Special Block Type
    public static final int TYPE_LG_SPECIAL_BLOCK = 0x06;
    // Block Type = Promotion Block Type
    public static final int TYPE_PROMOTION_BLOCK = 0x06;
    
    /* *******************************************************************************
     * Member Variables
     *****************************************************************************
     */
    /*  Context */
    private Context                     m_oContext;
    // Layout Inflater
    private LayoutInflater              m_oLayoutInflater;
    // List item data
    private DBAvailableData               m_oAvailableData      = null;
    /**
     * Last My Apps record passed to the three-argument changeView; the state switch and the icon
     * code both read it through this field.
     */
    private DBMyAppsData                m_oMyAppsData         = null;
    /**
     * Last record given to changeView(DBCategoryData); kept so the icon code can drop the record's
     * bitmap when no cached image exists.
     */
    private DBCategoryData              m_oCategoryData       = null;
    /**
     * Same role for brand categories, whose icon is looked up through getImageURL1.
     */
    private DBBrandCategoryData         m_oBrandCategoryData  = null;
    /**
     * Review drawn by updateView(TYPE_DETAIL_REVIEW_BLOCK). Only the two-argument constructor sets
     * it; changeView(DBReviewListData) has an empty body and stores nothing.
     */
    private DBReviewListData            m_oReviewData  = null;
    /**
     * Promotion record read for the title, the date range and the image.
     */
    private DBPromotionListData         m_oPromotionListData  = null;

    /*******************************************************************************
     * Constructor
     *******************************************************************************
     */
    public LGEListItemView(Context a_oContext) {
        // Only the context is stored. The category, brand category and paused-download paths cast
        // it to Activity to read the display width, so there it must be an Activity.
        super(a_oContext);
        m_oContext = a_oContext;
    }
    
    /**
     * Stores the review that a later updateView(TYPE_DETAIL_REVIEW_BLOCK) draws; with the
     * one-argument constructor it stays null and that call inflates nothing.
     */
    public LGEListItemView(Context a_oContext, DBReviewListData a_oScheduleData) {
        super(a_oContext);
        m_oContext = a_oContext;
        m_oReviewData = a_oScheduleData;       
    }

    /*******************************************************************************
     * Public Methods
     *******************************************************************************
     */
    /*******************************************************************************
     * updateView (int a_nBlockType)
     * @param a_nBlockType
     *******************************************************************************
     */
    public void updateView(int a_nBlockType) {
        // Unlike the changeView overloads, this fetches the inflater on every call, and the review
        // method inflates without a null check, so each call adds another copy of the review
        // layout under this FrameLayout. Once set here, the non-null inflater also stops any later
        // changeView on this row from inflating its own layout.
        m_oLayoutInflater                = (LayoutInflater)m_oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Only TYPE_DETAIL_REVIEW_BLOCK (5) has a branch; any other value just leaves the inflater
        // set and the row empty.
        switch (a_nBlockType) {
            case TYPE_DETAIL_REVIEW_BLOCK:
                rectumViewUpdaingForDetailReviewData();
                break;
            default:
                break;
        }
    }
    
    /**
     * Inflates the review block and fills its five rating images, date, author and text from
     * m_oReviewData. It inflates through m_oLayoutInflater, so updateView has to set that field
     * before calling it.
     */
    private void rectumViewUpdaingForDetailReviewData()
    {
        // With no review there is nothing to draw; the method returns before inflating anything.
        if (m_oReviewData == null)
            return;

        String a_sScore;
        int a_nScore;

        // Block Type = Detail Review Block Type
        int Use_nBlockDefault = R.layout.list_detail_review_block;
        int Use_nBlockDefault_RtoL = R.layout.list_detail_review_block_rtol;

        // checkRtoLLanguage picks the mirrored variant. Both layouts must define the same ids,
        // since the lookups below do not tell them apart.
        if(Utils.checkRtoLLanguage()) {
            m_oLayoutInflater.inflate(Use_nBlockDefault_RtoL, this, true);
        } else {
            m_oLayoutInflater.inflate(Use_nBlockDefault, this, true);
        }

        // Only resource ids are gathered here; each rating ImageView is looked up inside the case
        // that paints it.
        int nRankImageView1 = R.id.rankImageView1;
        int nRankImageView2 = R.id.rankImageView2;
        int nRankImageView3 = R.id.rankImageView3;
        int nRankImageView4 = R.id.rankImageView4;
        int nRankImageView5 = R.id.rankImageView5;

        // Review Reg_Date
        int nRegDateTextView = R.id.regDateTextView;            
        TextView regDateTextView;
        // Review Reg_User
        int nRegUserTextView = R.id.regUserTextView;            
        TextView regUserTextView;

        // Review Description
        int nDescriptionTextView = R.id.descriptionTextView;         
        TextView descriptionTextView;


        // RefView
        ImageView oRankImageView1;
        ImageView oRankImageView2;
        ImageView oRankImageView3;
        ImageView oRankImageView4;
        ImageView oRankImageView5;

        //RefView Date
        regDateTextView = (TextView)this.findViewById(nRegDateTextView);
        // RefView User
        regUserTextView = (TextView)this.findViewById(nRegUserTextView);
        // RefView Description
        descriptionTextView = (TextView)this.findViewById(nDescriptionTextView);

        // The score string passes through StringUtil.nullCheck and the result is compared with the
        // empty string; an empty score means no rating and all five images get icon_rating_0.
        a_sScore = m_oReviewData.m_sScore;
        a_sScore = StringUtil.nullCheck(a_sScore);

        if (!a_sScore.equals("")) {

            try {
                // The score has to be a plain integer. Anything Integer.parseInt rejects, such as
                // "4.5" or "abc", falls back to 1, so the row shows one filled star.
                a_nScore = Integer.parseInt(a_sScore);
            } catch (Exception e) {
                a_nScore = 1;
            }

            // Score n gives images 1 to n icon_rating_1 and the rest icon_rating_0; for example 3
            // gives three filled and two empty.
            switch (a_nScore) {
                case 1:
                    oRankImageView1 = (ImageView)this.findViewById(nRankImageView1);
                    oRankImageView1.setBackgroundResource(R.drawable.icon_rating_1);

                    oRankImageView2 = (ImageView)this.findViewById(nRankImageView2);
                    oRankImageView2.setBackgroundResource(R.drawable.icon_rating_0);

                    oRankImageView3 = (ImageView)this.findViewById(nRankImageView3);
                    oRankImageView3.setBackgroundResource(R.drawable.icon_rating_0);

                    oRankImageView4 = (ImageView)this.findViewById(nRankImageView4);
                    oRankImageView4.setBackgroundResource(R.drawable.icon_rating_0);

                    oRankImageView5 = (ImageView)this.findViewById(nRankImageView5);
                    oRankImageView5.setBackgroundResource(R.drawable.icon_rating_0);
                    break;
                case 2:
                    oRankImageView1 = (ImageView)this.findViewById(nRankImageView1);
                    oRankImageView1.setBackgroundResource(R.drawable.icon_rating_1);

                    oRankImageView2 = (ImageView)this.findViewById(nRankImageView2);
                    oRankImageView2.setBackgroundResource(R.drawable.icon_rating_1);

                    oRankImageView3 = (ImageView)this.findViewById(nRankImageView3);
                    oRankImageView3.setBackgroundResource(R.drawable.icon_rating_0);

                    oRankImageView4 = (ImageView)this.findViewById(nRankImageView4);
                    oRankImageView4.setBackgroundResource(R.drawable.icon_rating_0);

                    oRankImageView5 = (ImageView)this.findViewById(nRankImageView5);
                    oRankImageView5.setBackgroundResource(R.drawable.icon_rating_0);
                    break;
                case 3:
                    oRankImageView1 = (ImageView)this.findViewById(nRankImageView1);
                    oRankImageView1.setBackgroundResource(R.drawable.icon_rating_1);

                    oRankImageView2 = (ImageView)this.findViewById(nRankImageView2);
                    oRankImageView2.setBackgroundResource(R.drawable.icon_rating_1);

                    oRankImageView3 = (ImageView)this.findViewById(nRankImageView3);
                    oRankImageView3.setBackgroundResource(R.drawable.icon_rating_1);

                    oRankImageView4 = (ImageView)this.findViewById(nRankImageView4);
                    oRankImageView4.setBackgroundResource(R.drawable.icon_rating_0);

                    oRankImageView5 = (ImageView)this.findViewById(nRankImageView5);
                    oRankImageView5.setBackgroundResource(R.drawable.icon_rating_0);
                    break;
                case 4:
                    oRankImageView1 = (ImageView)this.findViewById(nRankImageView1);
                    oRankImageView1.setBackgroundResource(R.drawable.icon_rating_1);

                    oRankImageView2 = (ImageView)this.findViewById(nRankImageView2);
                    oRankImageView2.setBackgroundResource(R.drawable.icon_rating_1);

                    oRankImageView3 = (ImageView)this.findViewById(nRankImageView3);
                    oRankImageView3.setBackgroundResource(R.drawable.icon_rating_1);

                    oRankImageView4 = (ImageView)this.findViewById(nRankImageView4);
                    oRankImageView4.setBackgroundResource(R.drawable.icon_rating_1);

                    oRankImageView5 = (ImageView)this.findViewById(nRankImageView5);
                    oRankImageView5.setBackgroundResource(R.drawable.icon_rating_0);
                    break;
                case 5:
                    oRankImageView1 = (ImageView)this.findViewById(nRankImageView1);
                    oRankImageView1.setBackgroundResource(R.drawable.icon_rating_1);

                    oRankImageView2 = (ImageView)this.findViewById(nRankImageView2);
                    oRankImageView2.setBackgroundResource(R.drawable.icon_rating_1);

                    oRankImageView3 = (ImageView)this.findViewById(nRankImageView3);
                    oRankImageView3.setBackgroundResource(R.drawable.icon_rating_1);

                    oRankImageView4 = (ImageView)this.findViewById(nRankImageView4);
                    oRankImageView4.setBackgroundResource(R.drawable.icon_rating_1);

                    oRankImageView5 = (ImageView)this.findViewById(nRankImageView5);
                    oRankImageView5.setBackgroundResource(R.drawable.icon_rating_1);
                    break;
                // Integer scores outside 1 to 5, such as 0 or 7, set no background, so the five
                // images keep whatever the inflated layout gives them.
                default:
                    break;
            }
        } else {
            // Empty score: all five images are painted empty explicitly.
            oRankImageView1 = (ImageView)this.findViewById(nRankImageView1);
            oRankImageView1.setBackgroundResource(R.drawable.icon_rating_0);

            oRankImageView2 = (ImageView)this.findViewById(nRankImageView2);
            oRankImageView2.setBackgroundResource(R.drawable.icon_rating_0);

            oRankImageView3 = (ImageView)this.findViewById(nRankImageView3);
            oRankImageView3.setBackgroundResource(R.drawable.icon_rating_0);

            oRankImageView4 = (ImageView)this.findViewById(nRankImageView4);
            oRankImageView4.setBackgroundResource(R.drawable.icon_rating_0);

            oRankImageView5 = (ImageView)this.findViewById(nRankImageView5);
            oRankImageView5.setBackgroundResource(R.drawable.icon_rating_0);
        }
        // The registration date goes through Utils.dateToFormat with this context and gets one
        // trailing space; author and description are set as stored.
        regDateTextView.setText(Utils.dateToFormat(m_oContext, m_oReviewData.m_sRegDate)+" ");
        regUserTextView.setText(m_oReviewData.m_sRegUser);
        descriptionTextView.setText(m_oReviewData.m_sDescription);
    }
    
    /*******************************************************************************
     * setRatingStarImage (
     *  ImageView a_oRatingStar01, ImageView a_oRatingStar02, ImageView a_oRatingStar03,
     *  ImageView a_oRatingStar04, ImageView a_oRatingStar05, float a_nRating)
     * @param a_oRatingStar01
     * @param a_oRatingStar02
     * @param a_oRatingStar03
     * @param a_oRatingStar04
     * @param a_oRatingStar05
     * @param a_nRating
     *******************************************************************************
     */
    private void setRatingStarImage(
            ImageView a_oRatingStar01, ImageView a_oRatingStar02, ImageView a_oRatingStar03,
            ImageView a_oRatingStar04, ImageView a_oRatingStar05, float a_nRating) {
        // Rounds a rating up to the next half star. Each branch covers a half-open range that ends
        // at a multiple of 0.5, so 2.3 falls in (2.0, 2.5] and gives two full stars, a half third
        // star and two empty ones, while exactly 2.0 gives two full stars and three empty.
        if (0 < a_nRating   && a_nRating <= 0.5) {
            a_oRatingStar01.setBackgroundResource(R.drawable.icon_rating_half);
            a_oRatingStar02.setBackgroundResource(R.drawable.icon_rating_0);
            a_oRatingStar03.setBackgroundResource(R.drawable.icon_rating_0);
            a_oRatingStar04.setBackgroundResource(R.drawable.icon_rating_0);
            a_oRatingStar05.setBackgroundResource(R.drawable.icon_rating_0);
        } else if (0.5 < a_nRating && a_nRating <= 1.0) {
            a_oRatingStar01.setBackgroundResource(R.drawable.icon_rating_1);
            a_oRatingStar02.setBackgroundResource(R.drawable.icon_rating_0);
            a_oRatingStar03.setBackgroundResource(R.drawable.icon_rating_0);
            a_oRatingStar04.setBackgroundResource(R.drawable.icon_rating_0);
            a_oRatingStar05.setBackgroundResource(R.drawable.icon_rating_0);
        } else if (1.0 < a_nRating && a_nRating <= 1.5) {
            a_oRatingStar01.setBackgroundResource(R.drawable.icon_rating_1);
            a_oRatingStar02.setBackgroundResource(R.drawable.icon_rating_half);
            a_oRatingStar03.setBackgroundResource(R.drawable.icon_rating_0);
            a_oRatingStar04.setBackgroundResource(R.drawable.icon_rating_0);
            a_oRatingStar05.setBackgroundResource(R.drawable.icon_rating_0);
        } else if (1.5 < a_nRating && a_nRating <= 2.0) {
            a_oRatingStar01.setBackgroundResource(R.drawable.icon_rating_1);
            a_oRatingStar02.setBackgroundResource(R.drawable.icon_rating_1);
            a_oRatingStar03.setBackgroundResource(R.drawable.icon_rating_0);
            a_oRatingStar04.setBackgroundResource(R.drawable.icon_rating_0);
            a_oRatingStar05.setBackgroundResource(R.drawable.icon_rating_0);
        } else if (2.0 < a_nRating && a_nRating <= 2.5) {
            a_oRatingStar01.setBackgroundResource(R.drawable.icon_rating_1);
            a_oRatingStar02.setBackgroundResource(R.drawable.icon_rating_1);
            a_oRatingStar03.setBackgroundResource(R.drawable.icon_rating_half);
            a_oRatingStar04.setBackgroundResource(R.drawable.icon_rating_0);
            a_oRatingStar05.setBackgroundResource(R.drawable.icon_rating_0);
        } else if (2.5 < a_nRating && a_nRating <= 3.0) {
            a_oRatingStar01.setBackgroundResource(R.drawable.icon_rating_1);
            a_oRatingStar02.setBackgroundResource(R.drawable.icon_rating_1);
            a_oRatingStar03.setBackgroundResource(R.drawable.icon_rating_1);
            a_oRatingStar04.setBackgroundResource(R.drawable.icon_rating_0);
            a_oRatingStar05.setBackgroundResource(R.drawable.icon_rating_0);
        } else if (3.0 < a_nRating && a_nRating <= 3.5) {
            a_oRatingStar01.setBackgroundResource(R.drawable.icon_rating_1);
            a_oRatingStar02.setBackgroundResource(R.drawable.icon_rating_1);
            a_oRatingStar03.setBackgroundResource(R.drawable.icon_rating_1);
            a_oRatingStar04.setBackgroundResource(R.drawable.icon_rating_half);
            a_oRatingStar05.setBackgroundResource(R.drawable.icon_rating_0);
        } else if (3.5 < a_nRating && a_nRating <= 4.0) {
            a_oRatingStar01.setBackgroundResource(R.drawable.icon_rating_1);
            a_oRatingStar02.setBackgroundResource(R.drawable.icon_rating_1);
            a_oRatingStar03.setBackgroundResource(R.drawable.icon_rating_1);
            a_oRatingStar04.setBackgroundResource(R.drawable.icon_rating_1);
            a_oRatingStar05.setBackgroundResource(R.drawable.icon_rating_0);
        } else if (4.0 < a_nRating && a_nRating <= 4.5) {
            a_oRatingStar01.setBackgroundResource(R.drawable.icon_rating_1);
            a_oRatingStar02.setBackgroundResource(R.drawable.icon_rating_1);
            a_oRatingStar03.setBackgroundResource(R.drawable.icon_rating_1);
            a_oRatingStar04.setBackgroundResource(R.drawable.icon_rating_1);
            a_oRatingStar05.setBackgroundResource(R.drawable.icon_rating_half);
        } else if (4.5 < a_nRating && a_nRating <= 5.0) {
            // Anything above 4.5 up to and including 5.0 fills all five stars.
            a_oRatingStar01.setBackgroundResource(R.drawable.icon_rating_1);
            a_oRatingStar02.setBackgroundResource(R.drawable.icon_rating_1);
            a_oRatingStar03.setBackgroundResource(R.drawable.icon_rating_1);
            a_oRatingStar04.setBackgroundResource(R.drawable.icon_rating_1);
            a_oRatingStar05.setBackgroundResource(R.drawable.icon_rating_1);
        } else {
            // Zero, negative ratings, anything above 5.0 and NaN (every comparison with NaN is
            // false) leave all five stars empty.
            a_oRatingStar01.setBackgroundResource(R.drawable.icon_rating_0);
            a_oRatingStar02.setBackgroundResource(R.drawable.icon_rating_0);
            a_oRatingStar03.setBackgroundResource(R.drawable.icon_rating_0);
            a_oRatingStar04.setBackgroundResource(R.drawable.icon_rating_0);
            a_oRatingStar05.setBackgroundResource(R.drawable.icon_rating_0);
        }
    }
    
    /*******************************************************************************
     * changeView (int a_nBlockType, DBAvailableData a_oScheduleData)
     * @param a_nBlockType
     * @param a_oScheduleData
     *******************************************************************************
     */
    public void changeView(int a_nBlockType, DBAvailableData a_oScheduleData) {  
        // The record is stored before the switch, and each case reads it through this field rather
        // than through the parameter.
        m_oAvailableData = a_oScheduleData;
        
        String sGenre;
        String sPreload;
        
        // Flags derived from the genre and preload codes. They choose which icon container, icon
        // ids and badges the available and special cases use; the recommend and keyword cases
        // leave them false.
        boolean b3dApp = false;
        boolean b3dConverter = false;
        boolean bVideo = false;

        // TYPE_PROMOTION_BLOCK has the same value 6 as TYPE_LG_SPECIAL_BLOCK, so passing it here
        // runs the special-listing case. Values 1, 2 and 5 fall to default and leave the row
        // unchanged.
        switch (a_nBlockType) {
            case TYPE_AVAILABLE_BLOCK:
                // Inflates only on first use; from then on the non-null inflater marks the row as
                // built, so a recycled row keeps this layout on every later call.
                if (m_oLayoutInflater == null) {
                    m_oLayoutInflater = (LayoutInflater)m_oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    if(Utils.checkRtoLLanguage()) {
                        m_oLayoutInflater.inflate(R.layout.list_availableactivity_block_rtol, this, true);
                    } else {
                        m_oLayoutInflater.inflate(R.layout.list_availableactivity_block, this, true);
                    }
                }
                
                // Genre "Z01" marks a 3D app and "Z02" a 3D video that also counts as 3D; any
                // other code leaves both flags false.
                sGenre = m_oAvailableData.getGenre();
                if(sGenre.equals("Z01") || sGenre.equals("Z02")) {
                    b3dApp = true;
                    if(sGenre.equals("Z02")) {
                        bVideo = true;
                    }
                }
                
                // Preload "T" requests the 3D converter badge, which takes priority over the plain
                // 3D badge below.
                sPreload = m_oAvailableData.getPreload();
                if(sPreload.equals("T")) {
                    b3dConverter = true;
                }

                int a_nNormalIconLayout = R.id.NormalIconLayout;
                int a_nVideoIconLayout = R.id.VideoIconLayout;
                RelativeLayout NormalIconLayout;
                RelativeLayout VideoIconLayout;
                NormalIconLayout = (RelativeLayout)this.findViewById(a_nNormalIconLayout);
                VideoIconLayout = (RelativeLayout)this.findViewById(a_nVideoIconLayout);
                
                // Video rows switch to the separate video icon container and skip the badge logic,
                // so the 3D, converter and HD badges are set only for non-video rows.
                if(bVideo) {
                    NormalIconLayout.setVisibility(View.GONE);
                    VideoIconLayout.setVisibility(View.VISIBLE);
                } else {
                    NormalIconLayout.setVisibility(View.VISIBLE);
                    VideoIconLayout.setVisibility(View.GONE);
                    ImageView m_oIcon3D;
                    ImageView m_oIcon3DConverter;
                    ImageView hdIcon;
                    
                    int a_n3DIcon = R.id.Icon3D;
                    int a_n3DConverterIcon = R.id.Icon3DConverter;
                    m_oIcon3D    = (ImageView)this.findViewById(a_n3DIcon);
                    m_oIcon3DConverter = (ImageView)this.findViewById(a_n3DConverterIcon);
                    
                    
                    int nIDHDIconResourceId = R.id.IconHD;
                    hdIcon = (ImageView)this.findViewById(nIDHDIconResourceId);
                    
                    // Badge order is converter first, then 3D, else neither; genre "Z01" with
                    // preload "T" shows only the converter badge.
                    if(b3dConverter) {
                        m_oIcon3D.setVisibility(View.GONE);
                        m_oIcon3DConverter.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        if(b3dApp)
                        {
                            m_oIcon3D.setVisibility(View.VISIBLE);
                            m_oIcon3DConverter.setVisibility(View.GONE);
                        }
                        else
                        {
                            m_oIcon3D.setVisibility(View.GONE);
                            m_oIcon3DConverter.setVisibility(View.GONE);
                        }                        
                    }
                    // The HD badge depends only on genre "H01". Since that excludes Z01 and Z02,
                    // genre alone never sets both HD and 3D, but H01 with preload "T" shows the
                    // converter and HD badges together.
                    if(sGenre.equals("H01"))
                    {
                        hdIcon.setVisibility(View.VISIBLE);
                    }
                    else {
                        hdIcon.setVisibility(View.GONE);
                    }                
                }
                
                int nMainTitleResourceId = R.id.MainTitle;
                TextView oAvailableMainText;
                oAvailableMainText = (TextView)this.findViewById(nMainTitleResourceId);
                // Title and corp info fill the two text lines; the special-listing case puts the
                // category name on the second line instead.
                oAvailableMainText.setText(m_oAvailableData.getTitle());

                int nSubTitleResourceId = R.id.SubTitle;
                TextView oAvailableSubText;
                oAvailableSubText = (TextView)this.findViewById(nSubTitleResourceId);
                oAvailableSubText.setText(m_oAvailableData.getCorpInfo());
                
                int nGradeIconResourceId = R.id.grade_icon;
                ImageView oYearGradeIcon = (ImageView)this.findViewById(nGradeIconResourceId);
                // A missing or non-integer grade counts as 0. A grade of 18 or more shows the age
                // badge, so "18" shows it and "17" or "abc" hides it.
                int nYearGrade = 0;
                try {
                    nYearGrade = Integer.parseInt(m_oAvailableData.getYearGrade());
                } catch(Exception e) {
                    nYearGrade = 0;
                }
                if(18 <= nYearGrade) {
                    oYearGradeIcon.setVisibility(View.VISIBLE);
                } else {
                    oYearGradeIcon.setVisibility(View.GONE);
                }

                // RefView Rating
                int nStar_icon_01 = R.id.star_icon_01;
                int nStar_icon_02 = R.id.star_icon_02;
                int nStar_icon_03 = R.id.star_icon_03;
                int nStar_icon_04 = R.id.star_icon_04;
                int nStar_icon_05 = R.id.star_icon_05;

                ImageView oRatingStar01;
                ImageView oRatingStar02;
                ImageView oRatingStar03;
                ImageView oRatingStar04;
                ImageView oRatingStar05;

                oRatingStar01 = (ImageView)this.findViewById(nStar_icon_01);
                oRatingStar02 = (ImageView)this.findViewById(nStar_icon_02);
                oRatingStar03 = (ImageView)this.findViewById(nStar_icon_03);
                oRatingStar04 = (ImageView)this.findViewById(nStar_icon_04);
                oRatingStar05 = (ImageView)this.findViewById(nStar_icon_05);
                // The record's rating is passed straight to setRatingStarImage without parsing,
                // unlike the My Apps path, which parses a string.
                setRatingStarImage(oRatingStar01, oRatingStar02, oRatingStar03, oRatingStar04, oRatingStar05, m_oAvailableData.getRating());
                
                int nAppNumberResourceId = R.id.appNumber;
                int nAppNumberBlankResourceId = R.id.appNumberBlank;
                TextView oAppNumber;
                View oAppNumberBlank;
                oAppNumber = (TextView)this.findViewById(nAppNumberResourceId);
                oAppNumberBlank = this.findViewById(nAppNumberBlankResourceId);
                // Numbered rows show the number formatted by Utils.addZeroNumberToString on
                // icon_number_bg. Unnumbered rows make the number INVISIBLE, keeping its space,
                // and remove the blank spacer with GONE.
                if(m_oAvailableData.getIsAppNumbering()) {
                    oAppNumber.setVisibility(View.VISIBLE);
                    oAppNumberBlank.setVisibility(View.VISIBLE);
                    String sAppNumber = Utils.addZeroNumberToString(m_oAvailableData.getAppNumber());
                    oAppNumber.setBackgroundResource(R.drawable.icon_number_bg);
                    oAppNumber.setText(sAppNumber);                
                } else {
                    oAppNumber.setVisibility(View.INVISIBLE);
                    oAppNumberBlank.setVisibility(View.GONE);
                }
                
                ImageView oInstalled;
                int nDownIconResourceId = R.id.down_icon;
                int nPriceLayoutResourceId = R.id.PriceLayout;
                int nOriginalPriceResourceId = R.id.OriginalPrice;
                int nDownloadPriceResourceId = R.id.DownloadPrice;
                oInstalled = (ImageView)this.findViewById(nDownIconResourceId);
                LinearLayout oPriceLayout = (LinearLayout)this.findViewById(nPriceLayoutResourceId);
                TextView oOriginalPrice = (TextView)this.findViewById(nOriginalPriceResourceId);
                TextView oDownloadPrice = (TextView)this.findViewById(nDownloadPriceResourceId);
                // Installed apps show down_icon and hide the price block. Otherwise the icon is
                // INVISIBLE, so the row keeps its alignment, and the price block is filled.
                if (m_oAvailableData.getInstalled()) {
                    oInstalled.setVisibility(View.VISIBLE);
                    oPriceLayout.setVisibility(View.GONE);
                } else {
                    oInstalled.setVisibility(View.INVISIBLE);
                    oPriceLayout.setVisibility(View.VISIBLE);
                    
                    String[] price;  
                    // Utils.setPriceInfo takes the view price, currency and the max and min
                    // standard and settle prices and returns a string array; this code reads
                    // element 0 as the first price and element 1 as an optional second price.
                    price = Utils.setPriceInfo(m_oContext, 
                            m_oAvailableData.getViewPrice(), 
                            m_oAvailableData.getCurrency(),
                            m_oAvailableData.getMaxStandardPrice(), 
                            m_oAvailableData.getMinStandardPrice(), 
                            m_oAvailableData.getMaxSettlePrice(), 
                            m_oAvailableData.getMinSettlePrice());
                    
                    // With no first price the whole block is hidden but keeps its space; the steps
                    // below still run and may put null text into the hidden views.
                    if(price[0] == null) {
                        oPriceLayout.setVisibility(View.INVISIBLE);
                    }
                    
                    // Single price: shown alone in color_474747, with the original-price view
                    // hidden.
                    if(price[1] == null) {
                        oOriginalPrice.setVisibility(View.INVISIBLE);
                        oDownloadPrice.setText(price[0]);
                        oDownloadPrice.setTextColor(getResources().getColor(R.color.color_474747));
                        oDownloadPrice.setVisibility(View.VISIBLE);
                    }else {
                        // Two prices: element 0 goes in the original-price view, struck through by
                        // OR-ing STRIKE_THRU_TEXT_FLAG into the view's existing paint flags, and
                        // element 1 is shown in color_d2055c.
                        oOriginalPrice.setText(price[0]);
                        oOriginalPrice.setPaintFlags(oOriginalPrice.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
                        oOriginalPrice.setVisibility(View.VISIBLE);
                        oDownloadPrice.setText(price[1]);
                        oDownloadPrice.setTextColor(getResources().getColor(R.color.color_d2055c));
                        oDownloadPrice.setVisibility(View.VISIBLE);
                    }
                }

                ImageView oImageView;
                int a_nMainIconVideoId = R.id.MainIcon_video;
                int a_nMainIconId = R.id.MainIcon;
                // Video rows use the _video variants of the icon and best-label ids, matching the
                // container made visible above.
                if(bVideo) {
                    oImageView = (ImageView)this.findViewById(a_nMainIconVideoId);    
                } else {
                    oImageView = (ImageView)this.findViewById(a_nMainIconId);    
                }

                ImageView oAvailableBestLabel;
                int a_nBestIconVideoId = R.id.bestLabel_video;
                int a_nBestIconId = R.id.bestLabel;
                if(bVideo) {
                    oAvailableBestLabel = (ImageView)this.findViewById(a_nBestIconVideoId);    
                } else {
                    oAvailableBestLabel = (ImageView)this.findViewById(a_nBestIconId);    
                }

                // The icon comes from Utils.getLocalCacheBitmap, keyed by the record's image URL.
                try {
                    Bitmap oBitmap = Utils.getLocalCacheBitmap(m_oContext, m_oAvailableData.getImgUrl());
                    if(oBitmap != null) {
                        oImageView.setImageBitmap(oBitmap);
                        // The best label is shown only when a cached icon exists and getBestValue
                        // is true; with no icon it is hidden.
                        if(m_oAvailableData.getBestValue()) {
                            oAvailableBestLabel.setVisibility(View.VISIBLE);
                        } else {
                            oAvailableBestLabel.setVisibility(View.GONE);
                        }
                    } else {
                        // With no cached icon, any bitmap the record holds is dropped and the view
                        // is cleared, so a recycled row does not keep the previous app's icon.
                        if(m_oAvailableData.getImgBitmap() != null) {
                            m_oAvailableData.setImgBitmap(null);
                        }
                        oImageView.setImageBitmap(null);
                        oAvailableBestLabel.setVisibility(View.GONE);
                    }
                } catch(Exception e) {
                    // Either failure, including OutOfMemoryError, clears the icon and leaves the
                    // best label as it was.
                    oImageView.setImageBitmap(null);
                } catch(OutOfMemoryError e) {
                    oImageView.setImageBitmap(null);
                }

                ImageView oImageViewBg;
                int a_nMainIconBgVideoId = R.id.MainIconBg_video;
                int a_nMainIconBgId = R.id.MainIconBg;
                // The background alternates by app-number parity: odd numbers take selector_01 and
                // even ones selector_02, so 3 gives _01 and 4 gives _02. Java's % keeps the sign,
                // so -3 % 2 is -1 and negative odd numbers take _02.
                int nPosition = m_oAvailableData.getAppNumber();
                if(bVideo) {
                    oImageViewBg = (ImageView)this.findViewById(a_nMainIconBgVideoId);    
                } else {
                    oImageViewBg = (ImageView)this.findViewById(a_nMainIconBgId);    
                }
                
                if(bVideo) {
                    if(nPosition%2 == 1) {
                        oImageViewBg.setBackgroundResource(R.drawable.videothumbnail_bg_selector_01);
                    } else {
                        oImageViewBg.setBackgroundResource(R.drawable.videothumbnail_bg_selector_02);
                    }
                } else {
                    if(nPosition%2 == 1) {
                        oImageViewBg.setBackgroundResource(R.drawable.appthumbnail_bg_selector_01);
                    } else {
                        oImageViewBg.setBackgroundResource(R.drawable.appthumbnail_bg_selector_02);
                    }
                }
            
        
                break;
                
            // Recommend rows have one layout, with no right-to-left variant, and show only a
            // number and the title; no flags or icons are used.
            case TYPE_SEARCH_RECOMMAND_BLOCK:
                if (m_oLayoutInflater == null) {
                    m_oLayoutInflater = (LayoutInflater)m_oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    m_oLayoutInflater.inflate(R.layout.list_search_recommand_block, this, true);
                }
        
                int nNumberingIconResourceId = R.id.numberingIcon;
                TextView oSearchNumberingText;
                oSearchNumberingText = (TextView)this.findViewById(nNumberingIconResourceId);
                // The number is formatted by Utils.addZeroNumberToString, as in the numbered
                // available rows.
                String sNumber = Utils.addZeroNumberToString(m_oAvailableData.getAppNumber());
                oSearchNumberingText.setText(sNumber);
                
                int nRecommandTitleResourceId = R.id.MainTitle;
                TextView oSearchRecommandText;
                oSearchRecommandText = (TextView)this.findViewById(nRecommandTitleResourceId);
                oSearchRecommandText.setText(m_oAvailableData.getTitle());
        
                break;
                
            case TYPE_SEARCH_KEYWORD_BLOCK:
                if (m_oLayoutInflater == null) {
                    m_oLayoutInflater = (LayoutInflater)m_oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    if(Utils.checkRtoLLanguage()) {
                        m_oLayoutInflater.inflate(R.layout.list_search_keyword_block_rtol, this, true);
                    } else {
                        m_oLayoutInflater.inflate(R.layout.list_search_keyword_block, this, true);
                    }
                }
                // The title is wrapped in a SpannableString so a colored span can mark the search
                // text inside it.
                SpannableString oSpanString = new SpannableString(m_oAvailableData.getTitle());
                // An empty search text leaves the title uncolored.
                if(!m_oAvailableData.getSearchText().equals("")) {
                    // The match ignores case: both strings are lowercased with Locale.US before
                    // indexOf, and only the first occurrence is found. For the title "Photo
                    // Editor" and the search "edit", nStart is 6 and nEnd 10, which colors "Edit".
                    int nStart = m_oAvailableData.getTitle().toLowerCase(Locale.US)
                            .indexOf(m_oAvailableData.getSearchText().toLowerCase(Locale.US));
                    int nEnd = nStart + m_oAvailableData.getSearchText().length();
                    
                    // indexOf gives -1 when the text is absent, and then no span is set.
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at
                    // either edge.
                    if(nStart > -1) {
                        oSpanString.setSpan(new ForegroundColorSpan(getResources()
                                .getColor(R.color.color_d2055c)), nStart, nEnd,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                
                int nKeywordTitleResourceId = R.id.MainTitle;
                TextView oSearchKeywordText;
                oSearchKeywordText = (TextView)this.findViewById(nKeywordTitleResourceId);
                oSearchKeywordText.setText(oSpanString);
        
                break;
                
            // Special-listing rows repeat the available-row badge logic but show only the title,
            // category name, installed icon, icon and background; there is no rating, price,
            // number or best label.
            case TYPE_LG_SPECIAL_BLOCK:
                if (m_oLayoutInflater == null) {
                    m_oLayoutInflater = (LayoutInflater)m_oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    if(Utils.checkRtoLLanguage()) {
                        m_oLayoutInflater.inflate(R.layout.list_lgspecialactivity_block_rtol, this, true);
                    } else {
                        m_oLayoutInflater.inflate(R.layout.list_lgspecialactivity_block, this, true);
                    }
                }

                // The same genre and preload codes as in the available case set the 3D, video and
                // converter flags.
                sGenre = m_oAvailableData.getGenre();
                if(sGenre.equals("Z01") || sGenre.equals("Z02")) {
                    b3dApp = true;
                    if(sGenre.equals("Z02")) {
                        bVideo = true;
                    }
                }
                
                sPreload = m_oAvailableData.getPreload();
                if(sPreload.equals("T")) {
                    b3dConverter = true;
                }

                int a_nNormalIconLayout2 = R.id.NormalIconLayout;
                int a_nVideoIconLayout2 = R.id.VideoIconLayout;
                RelativeLayout NormalIconLayout2;
                RelativeLayout VideoIconLayout2;
                NormalIconLayout2 = (RelativeLayout)this.findViewById(a_nNormalIconLayout2);
                VideoIconLayout2 = (RelativeLayout)this.findViewById(a_nVideoIconLayout2);
                
                if(bVideo) {
                    NormalIconLayout2.setVisibility(View.GONE);
                    VideoIconLayout2.setVisibility(View.VISIBLE);
                } else {
                    NormalIconLayout2.setVisibility(View.VISIBLE);
                    VideoIconLayout2.setVisibility(View.GONE);
                    
                    ImageView m_oIcon3D;
                    ImageView m_oIcon3DConverter;
                    ImageView hdIcon;
                    
                    int a_nneIcon3D = R.id.Icon3D;
                    int a_nneIcon3DConverter = R.id.Icon3DConverter;
                    m_oIcon3D    = (ImageView)this.findViewById(a_nneIcon3D);
                    m_oIcon3DConverter = (ImageView)this.findViewById(a_nneIcon3DConverter);
                    
                    int nIDHDIconResourceId = R.id.IconHD;
                    hdIcon = (ImageView)this.findViewById(nIDHDIconResourceId);
                    
                    if(b3dConverter) {
                        m_oIcon3D.setVisibility(View.GONE);
                        m_oIcon3DConverter.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        if(b3dApp)
                        {
                            m_oIcon3D.setVisibility(View.VISIBLE);
                            m_oIcon3DConverter.setVisibility(View.GONE);
                        }
                        else
                        {
                            m_oIcon3D.setVisibility(View.GONE);
                            m_oIcon3DConverter.setVisibility(View.GONE);
                        }                        
                    }
                    
                    if(sGenre.equals("H01"))
                    {
                        hdIcon.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        hdIcon.setVisibility(View.GONE);
                    } 
                }
        
                int nMain2TitleResourceId = R.id.MainTitle;
                TextView oLgSpecialMainText;
                oLgSpecialMainText = (TextView)this.findViewById(nMain2TitleResourceId);
                oLgSpecialMainText.setText(m_oAvailableData.getTitle());
                
                int nSub2TitleResourceId = R.id.SubTitle;
                TextView oLgSpecialSubText;
                oLgSpecialSubText = (TextView)this.findViewById(nSub2TitleResourceId);
                // The second line is the category name, where available rows show corp info.
                oLgSpecialSubText.setText(m_oAvailableData.getCategoryName());
                
                ImageView oInstalled2;
                int nDownIconResourceId2 = R.id.down_icon;
                oInstalled2 = (ImageView)this.findViewById(nDownIconResourceId2);
                // The installed icon switches between VISIBLE and INVISIBLE; there is no price
                // block to swap here.
                if (m_oAvailableData.getInstalled()) {
                    oInstalled2.setVisibility(View.VISIBLE);
                } else {
                    oInstalled2.setVisibility(View.INVISIBLE);
                }
                
                ImageView oImageView2;
                int a_nMainIconVideoId2 = R.id.MainIcon_video;
                int a_nMainIconId2 = R.id.MainIcon;
                if(bVideo) {
                    oImageView2 = (ImageView)this.findViewById(a_nMainIconVideoId2);    
                } else {
                    oImageView2 = (ImageView)this.findViewById(a_nMainIconId2);    
                }
                
                // Same cache lookup and fallback as the available case, without the best label.
                try {
                    Bitmap oBitmap = Utils.getLocalCacheBitmap(m_oContext, m_oAvailableData.getImgUrl());
                    if(oBitmap != null) {
                        oImageView2.setImageBitmap(oBitmap);
                    } else {
                        if(m_oAvailableData.getImgBitmap() != null) {
                            m_oAvailableData.setImgBitmap(null);
                        }
                        oImageView2.setImageBitmap(null);
                    }
                } catch(Exception e) {
                    oImageView2.setImageBitmap(null);
                } catch(OutOfMemoryError e) {
                    oImageView2.setImageBitmap(null);
                }

                ImageView oImageViewBg2;
                int a_nMainIconBgVideoId2 = R.id.MainIconBg_video;
                int a_nMainIconBgId2 = R.id.MainIconBg;
                // The background parity uses the app number exactly as the available case does.
                int nPosition2 = m_oAvailableData.getAppNumber();
                if(bVideo) {
                    oImageViewBg2 = (ImageView)this.findViewById(a_nMainIconBgVideoId2);    
                } else {
                    oImageViewBg2 = (ImageView)this.findViewById(a_nMainIconBgId2);    
                }
                
                if(bVideo) {
                    if(nPosition2%2 == 1) {
                        oImageViewBg2.setBackgroundResource(R.drawable.videothumbnail_bg_selector_01);
                    } else {
                        oImageViewBg2.setBackgroundResource(R.drawable.videothumbnail_bg_selector_02);
                    }
                } else {
                    if(nPosition2%2 == 1) {
                        oImageViewBg2.setBackgroundResource(R.drawable.appthumbnail_bg_selector_01);
                    } else {
                        oImageViewBg2.setBackgroundResource(R.drawable.appthumbnail_bg_selector_02);
                    }
                }
            
                break;
            default:
                break;
        }
    }
                
    /*******************************************************************************
     * changeView (int a_nListType, int a_nBlockType, DBMyAppsData a_oMyAppsData)
     * @param a_nListType
     * @param a_nBlockType
     * @param a_oMyAppsData
     *******************************************************************************
     */
    public void changeView(int a_nListType, int a_nBlockType, DBMyAppsData a_oMyAppsData) {
        String sGenre;
        String sPreload;

        // The My Apps text layout is inflated once, on first use. It holds the normal, progress,
        // paused and update containers, and the state switch below chooses between them by
        // visibility.
        if (m_oLayoutInflater == null) {
            m_oLayoutInflater = (LayoutInflater)m_oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if(Utils.checkRtoLLanguage()) {
                m_oLayoutInflater.inflate(R.layout.list_myapps_text_block_rtol, this, true);
            } else {
                m_oLayoutInflater.inflate(R.layout.list_myapps_text_block, this, true);
            }
        }
                        
        // Stored in the field that the state switch and the icon code read.
        m_oMyAppsData = a_oMyAppsData; 
        String data = null;
        boolean b3dApp = false;
        boolean b3dConverter = false;
        boolean bVideo = false;
        
        // Genre and preload give the same 3D, video and converter flags as the available rows;
        // bVideo also picks the icon width in the paused case.
        sGenre = m_oMyAppsData.getGenre();
        if(sGenre.equals("Z01") || sGenre.equals("Z02")) {
            b3dApp = true;
            if(sGenre.equals("Z02")) {
                bVideo = true;
            }
        }
        
        sPreload = m_oMyAppsData.getPreload();
        if(sPreload.equals("T")) {
            b3dConverter = true;
        }

        int a_nNormalIconLayout2 = R.id.NormalIconLayout;
        int a_nVideoIconLayout2 = R.id.VideoIconLayout;
        RelativeLayout NormalIconLayout2;
        RelativeLayout VideoIconLayout2;
        NormalIconLayout2 = (RelativeLayout)this.findViewById(a_nNormalIconLayout2);
        VideoIconLayout2 = (RelativeLayout)this.findViewById(a_nVideoIconLayout2);
        
        // Same badge rules as the available rows; video rows skip them.
        if(bVideo) {
            NormalIconLayout2.setVisibility(View.GONE);
            VideoIconLayout2.setVisibility(View.VISIBLE);
        } else {
            NormalIconLayout2.setVisibility(View.VISIBLE);
            VideoIconLayout2.setVisibility(View.GONE);
            
            ImageView m_oIcon3D;
            ImageView m_oIcon3DConverter;
            ImageView hdIcon;
            
            int a_nneIcon3D = R.id.Icon3D;
            int a_nneIcon3DConverter = R.id.Icon3DConverter;
            m_oIcon3D    = (ImageView)this.findViewById(a_nneIcon3D);
            m_oIcon3DConverter = (ImageView)this.findViewById(a_nneIcon3DConverter);

            int nIDHDIconResourceId = R.id.IconHD;
            hdIcon = (ImageView)this.findViewById(nIDHDIconResourceId);
            
            if(b3dConverter) {
                m_oIcon3D.setVisibility(View.GONE);
                m_oIcon3DConverter.setVisibility(View.VISIBLE);
            }
            else
            {
                if(b3dApp)
                {
                    m_oIcon3D.setVisibility(View.VISIBLE);
                    m_oIcon3DConverter.setVisibility(View.GONE);
                }
                else
                {
                    m_oIcon3D.setVisibility(View.GONE);
                    m_oIcon3DConverter.setVisibility(View.GONE);
                }                        
            }
            
            if(sGenre.equals("H01"))
            {
                hdIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                hdIcon.setVisibility(View.GONE);
            } 
        }

        int nCheckBox01ResourceId = R.id.CheckBox01;
        ImageView oMyAppsTextCheck = (ImageView)this.findViewById(nCheckBox01ResourceId);           
        // List type 1 shows the checkbox with the image chosen by getCheck. Any other type hides
        // it in left-to-right layouts but leaves it VISIBLE in right-to-left ones, without setting
        // its checked image.
        if (a_nListType == 1) {
            if (m_oMyAppsData.getCheck()) {
                oMyAppsTextCheck.setBackgroundResource(R.drawable.checkbox_sel);
            } else {
                oMyAppsTextCheck.setBackgroundResource(R.drawable.checkbox_nonsel);
            }
            oMyAppsTextCheck.setVisibility(View.VISIBLE);
        } else {
            if(Utils.checkRtoLLanguage()) {
                oMyAppsTextCheck.setVisibility(View.VISIBLE);
            } else {
                oMyAppsTextCheck.setVisibility(View.GONE);
            }
        }
                 
        int nNormalLayoutResourceId = R.id.normalLayout;
        int nSubTitleResourceId = R.id.SubTitle;
        int nMainTitleResourceId = R.id.MainTitle;
        // MainTitle and SubTitle ids repeat across the normal, progress and update containers, so
        // each text view is looked up inside its own container; a lookup on the whole row would
        // return whichever copy it met first.
        RelativeLayout oNormalLayout = (RelativeLayout)this.findViewById(nNormalLayoutResourceId);
        TextView oMyAppsSubTitle = (TextView)oNormalLayout.findViewById(nSubTitleResourceId);
        TextView oNormalMainText = (TextView)oNormalLayout.findViewById(nMainTitleResourceId);
        // The title is set in both the normal and the progress container before the state picks
        // one, so either one shows the current title.
        oNormalMainText.setText(m_oMyAppsData.getTitle());
        
        int nProgressLayoutResourceId = R.id.progressLayout;
        int nProgressBarResourceId = R.id.progressBar;
        int nProgressSubTitleResourceId = R.id.MainTitle;
        LinearLayout oProgressLayout = (LinearLayout)this.findViewById(nProgressLayoutResourceId);
        ProgressBar m_oProgressBar = (ProgressBar)oProgressLayout.findViewById(nProgressBarResourceId);
        TextView oProgressMainText = (TextView)oProgressLayout.findViewById(nProgressSubTitleResourceId);
        oProgressMainText.setText(m_oMyAppsData.getTitle());
        
        int nUpdateLayoutResourceId = R.id.updateLayout;
        int nUpdateTitleResourceID = R.id.MainTitle;
        int nUpdateSubTitleResourceID = R.id.SubTitle;
        int a_nUpdateVersion = R.id.VersionName;
        // The update container has its own title, subtitle and version views; the rate and status
        // text views come from the progress container.
        RelativeLayout oUpdateLayout = (RelativeLayout)this.findViewById(nUpdateLayoutResourceId);
        TextView oUpdateTitleView = (TextView)oUpdateLayout.findViewById(nUpdateTitleResourceID);
        TextView oUpdateSubTitle = (TextView)oUpdateLayout.findViewById(nUpdateSubTitleResourceID);
        TextView oUpdateVersionName = (TextView)oUpdateLayout.findViewById(a_nUpdateVersion);
        int nDownloadRateResourceId = R.id.DownloadRate;
        TextView oDownloadRateView = (TextView)oProgressLayout.findViewById(nDownloadRateResourceId);
        int nDownloadStatusResourceId = R.id.DownloadStatus;
        TextView oDownloadStatusView = (TextView)oProgressLayout.findViewById(nDownloadStatusResourceId);
        
        int nProgressLayout_pausedResourceId = R.id.progressLayout_paused;
        RelativeLayout oPausedLayout = (RelativeLayout)this.findViewById(nProgressLayout_pausedResourceId);      
                
        // The download state decides what shows: 0 and 10 the normal or update container, 1 a
        // waiting row, 2 an active or paused download, 3 a completed one. Other values change no
        // visibility, so the row keeps what the layout or the previous fill left.
        switch (m_oMyAppsData.getState()) {
            case 0:
            case 10:
                // List type 9 shows the update container with the title, corp info and a version
                // line; any other type shows the normal container with corp info, age badge, stars
                // and installed icon.
                if (a_nListType == 9) {
                    oUpdateTitleView.setText(m_oMyAppsData.getTitle());
                    
                    oUpdateSubTitle.setText(m_oMyAppsData.getCorpInfo());
                    
                    // The version line is "Version " plus the name, or empty when the name is null
                    // or empty; "2.1" gives "Version 2.1".
                    data = "";
                    if(m_oMyAppsData.getVersionName() != null && m_oMyAppsData.getVersionName().length() != 0) {
                        data = "Version " + m_oMyAppsData.getVersionName();
                    }
                    
                    oUpdateVersionName.setText(data);

                    oNormalLayout.setVisibility(View.GONE);
                    oProgressLayout.setVisibility(View.GONE);
                    oUpdateLayout.setVisibility(View.VISIBLE);
                    
                } else {
                    oMyAppsSubTitle.setText(m_oMyAppsData.getCorpInfo());
                    
                    ImageView oYearGradeIcon = null;
                    int a_ngrade_icon = R.id.grade_icon;
                    oYearGradeIcon = (ImageView)this.findViewById(a_ngrade_icon);
                    int nYearGrade = 0;
                    try {
                        nYearGrade = Integer.parseInt(m_oMyAppsData.getYearGrade());
                    } catch(Exception e) {
                        nYearGrade = 0;
                    }
                    
                    // Unlike the available rows, the age badge here needs a grade strictly above
                    // 18, so "18" hides it and "19" shows it; an unparseable grade counts as 0.
                    if(18 < nYearGrade) {
                        oYearGradeIcon.setVisibility(View.VISIBLE);
                    } else {
                        oYearGradeIcon.setVisibility(View.GONE);
                    }
    
                    int nRatingBarStarIcon01ResourceId = R.id.star_icon_01;    
                    int nRatingBarStarIcon02ResourceId = R.id.star_icon_02;
                    int nRatingBarStarIcon03ResourceId = R.id.star_icon_03;                
                    int nRatingBarStarIcon04ResourceId = R.id.star_icon_04;                
                    int nRatingBarStarIcon05ResourceId = R.id.star_icon_05;                
                    ImageView oRatingStar01;
                    ImageView oRatingStar02;
                    ImageView oRatingStar03;
                    ImageView oRatingStar04;
                    ImageView oRatingStar05;
                    oRatingStar01 = (ImageView)this.findViewById(nRatingBarStarIcon01ResourceId);
                    oRatingStar02 = (ImageView)this.findViewById(nRatingBarStarIcon02ResourceId);
                    oRatingStar03 = (ImageView)this.findViewById(nRatingBarStarIcon03ResourceId);
                    oRatingStar04 = (ImageView)this.findViewById(nRatingBarStarIcon04ResourceId);
                    oRatingStar05 = (ImageView)this.findViewById(nRatingBarStarIcon05ResourceId);
                    // List type 7 hides the stars with INVISIBLE, keeping their space, yet they
                    // are still painted below. Other types do not set their visibility, so a
                    // recycled row last filled as type 7 keeps them hidden.
                    if (a_nListType == 7) {
                        oRatingStar01.setVisibility(View.INVISIBLE);
                        oRatingStar02.setVisibility(View.INVISIBLE);
                        oRatingStar03.setVisibility(View.INVISIBLE);
                        oRatingStar04.setVisibility(View.INVISIBLE);
                        oRatingStar05.setVisibility(View.INVISIBLE);
                        
                    }
                    
                    // Here the rating arrives as a string; an unparseable one counts as 0 and
                    // draws five empty stars. "3.7" falls in (3.5, 4.0] and draws four full stars.
                    float nRating = 0;
                    try {
                        nRating = Float.parseFloat(m_oMyAppsData.getRating());
                    } catch(Exception e) {
                        nRating = 0;
                    }
                    setRatingStarImage(
                            oRatingStar01, oRatingStar02, oRatingStar03, 
                            oRatingStar04, oRatingStar05, nRating);
                    
                    ImageView oInatalled;
                    int nDownIconResourceId = R.id.down_icon;
                    int nPriceLayoutResourceId = R.id.PriceLayout;
                    int nOriginalPriceResourceId = R.id.OriginalPrice;
                    int nDownloadPriceResourceId = R.id.DownloadPrice;
                    oInatalled = (ImageView)this.findViewById(nDownIconResourceId);
                    LinearLayout oPriceLayout = (LinearLayout)this.findViewById(nPriceLayoutResourceId);
                    TextView oOriginalPrice = (TextView)this.findViewById(nOriginalPriceResourceId);
                    TextView oDownloadPrice = (TextView)this.findViewById(nDownloadPriceResourceId);          
                    // This branch hides the price block and both price views before setting the
                    // installed icon.
                    oPriceLayout.setVisibility(View.GONE);
                    oOriginalPrice.setVisibility(View.GONE);
                    oDownloadPrice.setVisibility(View.GONE);
                    
                    // Installed apps show down_icon; others remove it with GONE, not the INVISIBLE
                    // used in available rows.
                    if (m_oMyAppsData.getInstalled()) {
                        oInatalled.setVisibility(View.VISIBLE);
                    } else {
                        oInatalled.setVisibility(View.GONE);
                    }
                    
                    // Only the normal container is shown; the paused overlay is not touched in
                    // this state.
                    oNormalLayout.setVisibility(View.VISIBLE);
                    oProgressLayout.setVisibility(View.GONE);
                    oUpdateLayout.setVisibility(View.GONE);
                }
                break;
                
            // State 1 shows the progress container with an indeterminate bar and a rate of "0"
            // formatted through detail_overview_graph_fg.
            case 1:
                m_oProgressBar.setIndeterminate(true);
                oPausedLayout.setVisibility(View.GONE);
                
                oNormalLayout.setVisibility(View.GONE);
                oProgressLayout.setVisibility(View.VISIBLE);
                
                oDownloadRateView.setText(
                        String.format(m_oContext.getString(R.string.detail_overview_graph_fg), "0"));

                // LGApplication.g_nDownloadState is a static value shared across the app; 2
                // selects the paused message, and anything else the waiting message.
                if (LGApplication.g_nDownloadState == 2) { 
                    oDownloadStatusView.setText(m_oContext.getString(R.string.msg_download_condition_paused));
                } else {
                    oDownloadStatusView.setText(m_oContext.getString(R.string.myappslistactivity_download_condition_waiting));
                }

                oUpdateLayout.setVisibility(View.GONE);
                break;

            case 2:
                // In state 2 the same global value 2 switches to the paused view; otherwise the
                // bar shows the real progress and the sizes.
                if(LGApplication.g_nDownloadState == 2) {
                    int nDisplayWidth = 0;
                    int nDownLoadLayoutWidth_pause = 0;
                    int nDownloadLayoutPadding = 12;
                    int nDownloadIconWidth = 0;
                    
                    // The context is cast to Activity to read the default display width in pixels;
                    // any other context type throws ClassCastException here.
                    nDisplayWidth = ((Activity)m_oContext).getWindowManager().getDefaultDisplay().getWidth();
                    // The initial 12 is replaced by 12.67 dip in pixels. The icon width is 110.67
                    // dip for video rows and 87.33 dip otherwise, both converted with
                    // Utils.dipToPixel.
                    nDownloadLayoutPadding = Utils.dipToPixel((Activity)m_oContext, (float)12.67);        
                    if(bVideo) {
                        nDownloadIconWidth = Utils.dipToPixel((Activity)m_oContext, (float)110.67);
                    } else {
                        nDownloadIconWidth = Utils.dipToPixel((Activity)m_oContext, (float)87.33);
                    }
                    // Track width is display width minus icon width minus padding; a 720 px
                    // display with a 166 px icon and 25 px padding leaves 529 px.
                    nDownLoadLayoutWidth_pause = nDisplayWidth -  nDownloadIconWidth - nDownloadLayoutPadding;
                    
                    // With progress 40 and that 529 px track, integer arithmetic gives 529 * 40 /
                    // 100 = 211 px for the left margin set below.
                    int nDownloadRate_pause = m_oMyAppsData.getProgress();
                    // Place the paused icon at the current progress position
                    int nPauseIconPosX = (nDownLoadLayoutWidth_pause*nDownloadRate_pause)/100;
                     
                    int a_nprogressBarR_DownloadRate = R.id.progressBar_pausedIcon;
                    ImageView oPausedIcon = (ImageView)this.findViewById(a_nprogressBarR_DownloadRate);
                    
                    // The margin object copies the icon's current layout params, gets only a left
                    // margin, and is wrapped in LinearLayout.LayoutParams before being applied.
                    ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(oPausedIcon.getLayoutParams());
                    margin.setMargins(nPauseIconPosX, 0, 0, 0);
                    oPausedIcon.setLayoutParams(new LinearLayout.LayoutParams(margin));
                    // The icon is placed but left INVISIBLE, so it holds its position in the
                    // paused overlay without being drawn.
                    oPausedIcon.setVisibility(View.INVISIBLE);
                    
                    // The paused overlay is shown and the bar made indeterminate; the rate text
                    // shows the stored progress and the status text the paused message.
                    oPausedLayout.setVisibility(View.VISIBLE);
                    m_oProgressBar.setIndeterminate(true);
                    
                    oNormalLayout.setVisibility(View.GONE);
                    oProgressLayout.setVisibility(View.VISIBLE);
                    
                    oDownloadRateView.setText(
                            String.format(m_oContext.getString(R.string.detail_overview_graph_fg), 
                            Integer.toString(nDownloadRate_pause)));
    
                    oDownloadStatusView.setText(m_oContext.getString(R.string.msg_download_condition_paused));
                    oUpdateLayout.setVisibility(View.GONE);
        
                } else {
                    // Leaving indeterminate mode first lets setProgress below draw a determinate
                    // bar; the check skips the call when the bar is already determinate.
                    if (m_oProgressBar.isIndeterminate() == true) {
                        m_oProgressBar.setIndeterminate(false);
                    }
                    
                    oPausedLayout.setVisibility(View.GONE);
                    oNormalLayout.setVisibility(View.GONE);
                    oProgressLayout.setVisibility(View.VISIBLE);
                    
                    // getProgress is used as a percentage: it drives the bar and the rate text and
                    // scales the file size below.
                    int nDownloadRate = m_oMyAppsData.getProgress();
                    m_oProgressBar.setProgress(nDownloadRate);
                    oDownloadRateView.setText(
                            String.format(m_oContext.getString(R.string.detail_overview_graph_fg), 
                            Integer.toString(nDownloadRate)));
                    // The file size string is parsed as a long; a missing or non-numeric value
                    // counts as 0.
                    long nTotalFileSize = 0;
                    try {
                        nTotalFileSize = Long.parseLong(m_oMyAppsData.getFileSize());
                    } catch(Exception e) {
                        nTotalFileSize = 0;
                    }
                    
                    String result = "";
                    String sTotalFileSize;
                    // nTotalFileSize / 1024 is long division, truncated before the float
                    // conversion, so 3,500,000 becomes 3417.0, not 3417.97.
                    float fileSizeKB =  nTotalFileSize / 1024;
                    if(fileSizeKB >= 1) {
                        float fFileSizeMB = fileSizeKB / 1024;
                        // 3417 / 1024 is about 3.34, so that example takes the MB branch; at 40
                        // percent the downloaded part is 40 * 3.337 / 100, about 1.33, with both
                        // numbers formatted by Utils.patternized. A size of 500,000 gives 488,
                        // below 1 MB, so it shows in KB and at 50 percent the downloaded part is
                        // 244.
                        if ( fFileSizeMB >= 1) {
                            sTotalFileSize = Utils.patternized(fFileSizeMB) + " MB";
                            result = Utils.patternized(nDownloadRate * fFileSizeMB/100) + " MB";
                        } else {
                            sTotalFileSize = Utils.patternized(fileSizeKB) + " KB";
                            result = Utils.patternized(nDownloadRate * fileSizeKB/100) + " KB";
                        }
                    } else {
                        // Below 1024 the division gives 0, and this branch prints the raw parsed
                        // number with a " KB" suffix. The downloaded part uses long arithmetic, so
                        // 40 * 800 / 100 = 320 before patternized; a size of 0 shows "0 KB".
                        sTotalFileSize = Long.toString(nTotalFileSize) + " KB";
                        result = Utils.patternized(nDownloadRate * nTotalFileSize/100) + " KB";
                    }
    
                    // The status reads downloaded amount, a slash, then the total, both in the
                    // unit chosen above.
                    oDownloadStatusView.setText(result + " / " + sTotalFileSize);
    
                    oUpdateLayout.setVisibility(View.GONE);
                }
                break;

            // State 3 shows the bar full at 100 with the completed message; like the active case,
            // it leaves indeterminate mode and hides the paused overlay.
            case 3:
                if (m_oProgressBar.isIndeterminate() == true) {
                    m_oProgressBar.setIndeterminate(false);
                }
                
                oPausedLayout.setVisibility(View.GONE);
                oNormalLayout.setVisibility(View.GONE);
                oProgressLayout.setVisibility(View.VISIBLE);

                int nDownloadRate = 100;
                m_oProgressBar.setProgress(nDownloadRate);
                oDownloadRateView.setText(
                        String.format(m_oContext.getString(R.string.detail_overview_graph_fg), 
                        Integer.toString(nDownloadRate)));
                oDownloadStatusView.setText(m_oContext.getString(R.string.notification_download_completed));
                
                oUpdateLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // After the state switch, every state gets its icon and background; bVideo selects the
        // _video ids.
        ImageView oImageView;
        int a_nMainIcon_VideoId = R.id.MainIcon_video;                
        int a_nMainIconId = R.id.MainIcon;    
        if(bVideo) {
            oImageView = (ImageView)this.findViewById(a_nMainIcon_VideoId);                                
        } else {
            oImageView = (ImageView)this.findViewById(a_nMainIconId);                
        }
        
        // The icon is looked up by getImgurl with the same cache fallback; any failure, including
        // OutOfMemoryError, clears it.
        try {
            Bitmap oBitmap = Utils.getLocalCacheBitmap(m_oContext, m_oMyAppsData.getImgurl());
            if(oBitmap != null) {
                oImageView.setImageBitmap(oBitmap);
            } else {
                if(m_oMyAppsData.getImgBitmap() != null) {
                    m_oMyAppsData.setImgBitmap(null);
                }
                oImageView.setImageBitmap(null);
            }
        } catch(Exception e) {
            oImageView.setImageBitmap(null);
        } catch(OutOfMemoryError e) {
            oImageView.setImageBitmap(null);
        }
        

        // The background parity follows the app number, as in the other app rows.
        ImageView oImageViewBg;
        int a_nMainIconBgVideoId = R.id.MainIconBg_video;
        int a_nMainIconBgId = R.id.MainIconBg;
        int nPosition = m_oMyAppsData.getAppNumber();
        if(bVideo) {
            oImageViewBg = (ImageView)this.findViewById(a_nMainIconBgVideoId);    
        } else {
            oImageViewBg = (ImageView)this.findViewById(a_nMainIconBgId);    
        }
        if(bVideo) {
            if(nPosition%2 == 1) {
                oImageViewBg.setBackgroundResource(R.drawable.videothumbnail_bg_selector_01);
            } else {
                oImageViewBg.setBackgroundResource(R.drawable.videothumbnail_bg_selector_02);
            }
        } else {
            if(nPosition%2 == 1) {
                oImageViewBg.setBackgroundResource(R.drawable.appthumbnail_bg_selector_01);
            } else {
                oImageViewBg.setBackgroundResource(R.drawable.appthumbnail_bg_selector_02);
            }
        }
        
        View oDimView = null;
        int nWhiteDimLayoutResourceId = R.id.white_dim_layout;
        oDimView = this.findViewById(nWhiteDimLayoutResourceId);
        // A white dim overlay covers the row when getIsPossibleDownload is false and is removed
        // when it is true.
        if(m_oMyAppsData.getIsPossibleDownload()) {
            oDimView.setVisibility(View.GONE);
        } else {
            oDimView.setVisibility(View.VISIBLE);
        }
    }
    
    /*******************************************************************************
     * changeView (DBCategoryData a_oCategoryData)
     * @param a_oCategoryData
     *******************************************************************************
     */
    public void changeView(DBCategoryData a_oCategoryData) {
        // Category rows inflate their layout once and show only a title and an icon.
        if (m_oLayoutInflater == null) {
            m_oLayoutInflater = (LayoutInflater)m_oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if(Utils.checkRtoLLanguage()) {
                m_oLayoutInflater.inflate(R.layout.list_category_block_rtol, this, true);
            } else {
                m_oLayoutInflater.inflate(R.layout.list_category_block, this, true);
            }
        }
        
        // Stored so the icon fallback can drop the record's bitmap.
        m_oCategoryData = a_oCategoryData;
        
        int nMainTitleResourceId = R.id.MainTitle;
        TextView oTextView;
        oTextView = (TextView)this.findViewById(nMainTitleResourceId);
        oTextView.setText(m_oCategoryData.getName());
        
        int nDisplayWidth = 0;
        int nTextViewWidth = 0;
        int nDownloadLayoutPadding = 0;
        // The title is measured at 16, the size it keeps when it fits; 6.67 dip is held back from
        // the available width as a margin.
        int nTextViewWidth_Main = 16;
        float fTextViewPadding = 6.67F; //dip
        
        // Shrink the title font when it does not fit the available width
        nDisplayWidth = ((Activity)m_oContext).getWindowManager().getDefaultDisplay().getWidth();
        // The available width is the display width minus 98 dip in pixels. The measured title
        // width is converted with dipToPixel before the comparison, so both sides are in pixels.
        nDownloadLayoutPadding = Utils.dipToPixel((Activity)m_oContext, 98.0F);        
        nTextViewWidth = nDisplayWidth -  nDownloadLayoutPadding;
        int nVersionNameLength_Main = Utils.dipToPixel((Activity)m_oContext, StringUtil.measureText(oTextView.getText().toString(), 
                oTextView.getTypeface(), (float)nTextViewWidth_Main));
        
        // If 98 dip came to 196 px on a 720 px display, 524 px would remain; with 13 px of margin
        // taken off, that leaves 511 px, so a title measuring 540 px drops to 12 and one of 400 px
        // stays at 16. setTextSize with a bare number uses scaled-pixel units.
        if((nTextViewWidth - Utils.dipToPixel((Activity)m_oContext, fTextViewPadding)) < nVersionNameLength_Main) {
            oTextView.setTextSize(12);
        } else {
            oTextView.setTextSize(16);
        }
        
        ImageView oMainImage;
        int nMainIconResourceId = R.id.MainIcon;
        oMainImage = (ImageView)this.findViewById(nMainIconResourceId);
        // The category icon is looked up by getImageURL; with no cached bitmap the record's bitmap
        // is dropped and the view cleared, and any failure clears the view.
        try {
            Bitmap oBitmap = Utils.getLocalCacheBitmap(m_oContext, m_oCategoryData.getImageURL());
            if(oBitmap != null) {
                oMainImage.setImageBitmap(oBitmap);
            } else {
                if(m_oCategoryData.getImgBitmap() != null) {
                    m_oCategoryData.setImgBitmap(null);
                }
                oMainImage.setImageBitmap(null);
            }
        } catch(Exception e) {
            oMainImage.setImageBitmap(null);
        } catch(OutOfMemoryError e) {
            oMainImage.setImageBitmap(null);
        }
    }
    
    /*******************************************************************************
     * changeView(DBBrandCategoryData a_oBrandCategoryData)
     * @param a_oBrandCategoryData
     *******************************************************************************
     */
    public void changeView(DBBrandCategoryData a_oBrandCategoryData) {
        // Brand category rows use their own layout pair but the same title sizing and icon
        // fallback as category rows.
        if (m_oLayoutInflater == null) {
            m_oLayoutInflater = (LayoutInflater)m_oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if(Utils.checkRtoLLanguage()) {
                m_oLayoutInflater.inflate(R.layout.list_brand_category_block_rtol, this, true);
            } else {
                m_oLayoutInflater.inflate(R.layout.list_brand_category_block, this, true);
            }
        }
        
        m_oBrandCategoryData = a_oBrandCategoryData;
        
        int nMainTitleResourceId = R.id.MainTitle;
        TextView oTextView;
        oTextView = (TextView)this.findViewById(nMainTitleResourceId);
        // Sized by the same 98 dip and 6.67 dip rule as category titles.
        oTextView.setText(m_oBrandCategoryData.getName());
        
        int nDisplayWidth = 0;
        int nTextViewWidth = 0;
        int nDownloadLayoutPadding = 0;
        int nTextViewWidth_Main = 16;
        float fTextViewPadding = 6.67F; //dip
        
        // Shrink the title font when it does not fit the available width
        nDisplayWidth = ((Activity)m_oContext).getWindowManager().getDefaultDisplay().getWidth();
        nDownloadLayoutPadding = Utils.dipToPixel((Activity)m_oContext, 98.0F);        
        nTextViewWidth = nDisplayWidth -  nDownloadLayoutPadding;
        int nVersionNameLength_Main = Utils.dipToPixel((Activity)m_oContext, StringUtil.measureText(oTextView.getText().toString(), 
                oTextView.getTypeface(), (float)nTextViewWidth_Main));
        
        if((nTextViewWidth - Utils.dipToPixel((Activity)m_oContext, fTextViewPadding)) < nVersionNameLength_Main) {
            oTextView.setTextSize(12);
        } else {
            oTextView.setTextSize(16);
        }

        ImageView oMainImage;
        int nMainIconResourceId = R.id.MainIcon;        
        oMainImage = (ImageView)this.findViewById(nMainIconResourceId);
        try {
            // The icon is looked up by getImageURL1.
            Bitmap oBitmap = Utils.getLocalCacheBitmap(m_oContext, m_oBrandCategoryData.getImageURL1());
            if(oBitmap != null) {
                oMainImage.setImageBitmap(oBitmap);
            } else {
                if(m_oBrandCategoryData.getImgBitmap() != null) {
                    m_oBrandCategoryData.setImgBitmap(null);
                }
                oMainImage.setImageBitmap(null);
            }
        } catch(Exception e) {
            oMainImage.setImageBitmap(null);
        } catch(OutOfMemoryError e) {
            oMainImage.setImageBitmap(null);
        }
    }
    
    /*******************************************************************************
     * changeView(DBReviewListData a_oReviewListData)
     * @param a_oReviewListData
     *******************************************************************************
     */
    public void changeView(DBReviewListData a_oReviewListData) {
    }
    
    /*******************************************************************************
     * changeView(DBPromotionListData a_oPromotionListData)
     * @param a_oPromotionListData
     *******************************************************************************
     */
    public void changeView(DBPromotionListData a_oPromotionListData) {
        // Promotion rows inflate their layout once and show a title, a date range and an image,
        // with no title-size adjustment.
        if (m_oLayoutInflater == null) {
            m_oLayoutInflater = (LayoutInflater)m_oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if(Utils.checkRtoLLanguage()) {
                m_oLayoutInflater.inflate(R.layout.list_promotion_block_rtol, this, true);
            } else {
                m_oLayoutInflater.inflate(R.layout.list_promotion_block, this, true);
            }
        }
        
        m_oPromotionListData = a_oPromotionListData;
        
        int nMainTitleResourceId = R.id.MainTitle;
        TextView oTextView;
        oTextView = (TextView)this.findViewById(nMainTitleResourceId);
        oTextView.setText(m_oPromotionListData.getProTitle());

        int nMainDueDateResourceId = R.id.MainDueDate;
        TextView oTextView1;
        oTextView1 = (TextView)this.findViewById(nMainDueDateResourceId);
        // Each date is formatted by Utils.dateToFormat, and the two are joined with "~" and no
        // spaces.
        String oStartDate = m_oPromotionListData.getProStartDate();
        String oEndDate = m_oPromotionListData.getProEndDate();
        oStartDate = Utils.dateToFormat(m_oContext, oStartDate);
        oEndDate = Utils.dateToFormat(m_oContext, oEndDate);
        oTextView1.setText(oStartDate+"~"+oEndDate);        

        ImageView oMainImage;
        int nMainIconResourceId = R.id.MainIcon;
        oMainImage = (ImageView)this.findViewById(nMainIconResourceId);
        
        try {
            // The promotion image is looked up by getProImage, with the same cache fallback and
            // failure handling as the other rows.
            Bitmap oBitmap = Utils.getLocalCacheBitmap(m_oContext, m_oPromotionListData.getProImage());
            if(oBitmap != null) {
                oMainImage.setImageBitmap(oBitmap);
            } else {
                if(m_oPromotionListData.getImgBitmap() != null) {
                    m_oPromotionListData.setImgBitmap(null);
                }
                oMainImage.setImageBitmap(null);
            }
        } catch(Exception e) {
            oMainImage.setImageBitmap(null);
        } catch(OutOfMemoryError e) {
            oMainImage.setImageBitmap(null);
        }
        
        
    }
}
