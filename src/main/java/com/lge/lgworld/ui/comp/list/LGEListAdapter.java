/*
 * Turns one of six typed lists into rows for an Android list, and a single integer page type
 * decides which list is read and how each row is drawn. The constructor stores the incoming list
 * in the field for that type and caches its size, which getCount reports. getView switches on the
 * same type, reuses or builds an LGEListItemView, fills it from the element at the position and
 * gives it an alternating background. Any exception while a row is built is caught, and a blank
 * View is returned instead.
 */
package com.lge.lgworld.ui.comp.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lge.lgworld.R;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGException;

import java.util.ArrayList;

public class LGEListAdapter extends BaseAdapter {

  public static final int LIST_TYPE_AVAILABLE = 0;
  public static final int LIST_TYPE_MYAPPS_EDIT = 1;
  public static final int LIST_TYPE_CATEGORY = 3;
  public static final int LIST_TYPE_SEARCH_RECOMMAND = 4;
  public static final int LIST_TYPE_SEARCH_KEYWORD = 5;
  public static final int LIST_TYPE_DETAIL_REVIEW = 6;
  public static final int LIST_TYPE_MYAPPS_INSTALLED = 7;
  public static final int LIST_TYPE_MYAPPS_WISH = 8;
  public static final int LIST_TYPE_MYAPPS_UPDATE = 9;
  public static final int LIST_TYPE_LG_SPECIAL = 10;
  public static final int LIST_TYPE_BRAND_CATEGORY = 11;
  public static final int LIST_TYPE_PROMOTION = 12;
  /**
   * Holds one of the LIST_TYPE_ constants. A value that no case handles leaves getView without a
   * row, so the blank fallback view is returned.
   */
  private int m_nListPageType = 0;
  /**
   * Set from the bound list's size at construction and changed afterwards only by setAdapterSize,
   * so it does not follow later changes to the list itself.
   */
  private int m_nArraySize = 0;

  ArrayList<DBAvailableData> m_alAvailable = null;
  ArrayList<DBMyAppsData> m_alMyApps = null;
  ArrayList<DBCategoryData> m_alCategory = null;
  ArrayList<DBBrandCategoryData> m_alBrandCategory = null;
  ArrayList<DBReviewListData> m_alDetailReview = null;
  ArrayList<DBPromotionListData> m_alPormotionList = null;

  Context m_oContext = null;

  /*
   * Constructor
   */
  public LGEListAdapter(Context a_oContext, int a_nType, Object a_aDBDataArray) {
    if (a_oContext == null) {
      throw new IllegalArgumentException("Context is null");
    }
    m_oContext = a_oContext;
    m_nListPageType = a_nType;
    // Several types share one list: four read DBAvailableData and four read DBMyAppsData. The
    // casts do not check element types, so a wrong list only fails when getView reads an element.
    // A null list throws here on size().
    switch (m_nListPageType) {
    case LIST_TYPE_AVAILABLE:
    case LIST_TYPE_LG_SPECIAL:
    case LIST_TYPE_SEARCH_RECOMMAND:
    case LIST_TYPE_SEARCH_KEYWORD:
      m_alAvailable = (ArrayList<DBAvailableData>) a_aDBDataArray;
      m_nArraySize = m_alAvailable.size();
      break;
    case LIST_TYPE_BRAND_CATEGORY:
      m_alBrandCategory = (ArrayList<DBBrandCategoryData>) a_aDBDataArray;
      m_nArraySize = m_alBrandCategory.size();
      break;
    case LIST_TYPE_CATEGORY:
      m_alCategory = (ArrayList<DBCategoryData>) a_aDBDataArray;
      m_nArraySize = m_alCategory.size();
      break;
    case LIST_TYPE_MYAPPS_EDIT:
    case LIST_TYPE_MYAPPS_INSTALLED:
    case LIST_TYPE_MYAPPS_UPDATE:
    case LIST_TYPE_MYAPPS_WISH:
      m_alMyApps = (ArrayList<DBMyAppsData>) a_aDBDataArray;
      m_nArraySize = m_alMyApps.size();
      break;
    case LIST_TYPE_DETAIL_REVIEW:
      m_alDetailReview = (ArrayList<DBReviewListData>) a_aDBDataArray;
      m_nArraySize = m_alDetailReview.size();
      break;
    case LIST_TYPE_PROMOTION:
      m_alPormotionList = (ArrayList<DBPromotionListData>) a_aDBDataArray;
      m_nArraySize = m_alPormotionList.size();
      break;
    // An unknown type binds no list and leaves the count at 0.
    default:
      break;
    }
  }

  /**
   * Only the type changes and no list is rebound. getView then reads whichever field the new type
   * maps to, and a null field ends in the blank view.
   */
  public void setAdapterType(int a_nType) {
    m_nListPageType = a_nType;
  }

  /**
   * A value larger than the bound list makes the list ask for positions past its end. Those fail
   * into the blank view, or return null for the LG special and promotion types.
   */
  public void setAdapterSize(int a_nSize) {
    m_nArraySize = a_nSize;
  }

  /*
   * Override Methods
   */
  @Override
  public int getCount() {
    return m_nArraySize;
  }

  @Override
  public Object getItem(int position) {
    // Rows are not exposed as items; row data is read only from the bound lists inside getView.
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(final int a_nPosition, View oConvertView, final ViewGroup a_oParent) {

    View oReturnView = null;
    Context oActivityContext = null;
    LGEListItemView oTaskView = null;

    // The parent's context is preferred for new rows, and the stored context is used only when the
    // parent reports none.
    if (a_oParent.getContext() == null) {
      oActivityContext = m_oContext;
    }
    else {
      oActivityContext = a_oParent.getContext();
    }

    try {
      switch (m_nListPageType) {
      case LIST_TYPE_AVAILABLE: {
        // An out-of-range position is raised here as LGException, which the catch turns into the
        // blank view. The two search cases below rely on get throwing instead.
        if (m_alAvailable.size() <= a_nPosition) {
          throw new LGException(998, "Get view Error: m_alAvailable=" + m_alAvailable.size()
              + "; a_nPosition=" + a_nPosition);
        }
        DBAvailableData oAvailableData = m_alAvailable.get(a_nPosition);

        // A recycled row is refilled in place by changeView, and the cast expects it to be an
        // LGEListItemView.
        if (oConvertView != null) {
          oTaskView = (LGEListItemView) oConvertView;
        }
        else {
          oTaskView = new LGEListItemView(oActivityContext);
        }
        oTaskView.changeView(0, oAvailableData);
        break;
      }
      case LIST_TYPE_SEARCH_RECOMMAND: {
        DBAvailableData oSearchRecommandData = m_alAvailable.get(a_nPosition);
        if (oConvertView != null) {
          oTaskView = (LGEListItemView) oConvertView;
        }
        else {
          oTaskView = new LGEListItemView(oActivityContext);
        }
        oTaskView.changeView(3, oSearchRecommandData);
        break;
      }
      case LIST_TYPE_SEARCH_KEYWORD: {
        DBAvailableData oSearchKeyWordData = m_alAvailable.get(a_nPosition);
        if (oConvertView != null) {
          oTaskView = (LGEListItemView) oConvertView;
        }
        else {
          oTaskView = new LGEListItemView(oActivityContext);
        }
        oTaskView.changeView(4, oSearchKeyWordData);
        break;
      }
      case LIST_TYPE_CATEGORY: {
        // An out-of-range position is only logged here; the get on the next line then throws and
        // the catch supplies the blank view.
        if (m_alCategory.size() <= a_nPosition) {
          DebugPrint.print("LG_WORLD", "m_alCategory.size() ="
              + m_alCategory.size() + ";a_nPosition" + a_nPosition);
        }
        DBCategoryData oCategoryData = m_alCategory.get(a_nPosition);
        if (oConvertView != null) {
          oTaskView = (LGEListItemView) oConvertView;
        }
        else {
          oTaskView = new LGEListItemView(oActivityContext);
        }
        oTaskView.changeView(oCategoryData);
        break;
      }
      case LIST_TYPE_BRAND_CATEGORY: {
        if (m_alBrandCategory.size() <= a_nPosition) {
          DebugPrint.print("LG_WORLD", "m_alBrandCategory.size() ="
              + m_alBrandCategory.size() + ";a_nPosition" + a_nPosition);
        }
        DBBrandCategoryData oBrandCategoryData = m_alBrandCategory.get(a_nPosition);
        if (oConvertView != null) {
          oTaskView = (LGEListItemView) oConvertView;
        }
        else {
          oTaskView = new LGEListItemView(oActivityContext);
        }
        oTaskView.changeView(oBrandCategoryData);
        break;
      }
      case LIST_TYPE_LG_SPECIAL: {
        // An out-of-range position returns null directly, skipping both the background step and
        // the fallback view.
        if (m_alAvailable.size() <= a_nPosition) {
          return null;
        }
        DBAvailableData oLgSpecialData = m_alAvailable.get(a_nPosition);
        if (oConvertView != null) {
          oTaskView = (LGEListItemView) oConvertView;
        }
        else {
          oTaskView = new LGEListItemView(oActivityContext);
        }
        oTaskView.changeView(6, oLgSpecialData);
        break;
      }

      case LIST_TYPE_MYAPPS_EDIT:
      case LIST_TYPE_MYAPPS_INSTALLED:
      case LIST_TYPE_MYAPPS_WISH:
      case LIST_TYPE_MYAPPS_UPDATE: {
        // The app number is rewritten from the position on every draw: position 0 shows as 1 and
        // position 4 as 5.
        DBMyAppsData oMyAppsData = m_alMyApps.get(a_nPosition);
        // Always. Use position number for showing order.
        oMyAppsData.setAppNumber(a_nPosition + 1);
        if (oConvertView != null) {
          oTaskView = (LGEListItemView) oConvertView;
        }
        else {
          oTaskView = new LGEListItemView(oActivityContext);
        }
        // All four MyApps types share this branch and pass the page type itself to changeView.
        oTaskView.changeView(m_nListPageType,
            1, oMyAppsData);
        break;
      }
      case LIST_TYPE_DETAIL_REVIEW:
        DBReviewListData oDetailReviewData = m_alDetailReview.get(a_nPosition);
        // Review rows are never reused: the recycled row loses its children and a fresh view is
        // built around the review data.
        if (oConvertView != null) {
          ((LGEListItemView) oConvertView).removeAllViews();
        }
        oTaskView = new LGEListItemView(oActivityContext, oDetailReviewData);
        oTaskView.updateView(5);
        break;
      case LIST_TYPE_PROMOTION: {
        if (m_alPormotionList.size() <= a_nPosition) {
          return null;
        }
        DBPromotionListData oPromotionList = m_alPormotionList.get(a_nPosition);
        if (oConvertView != null) {
          oTaskView = (LGEListItemView) oConvertView;
        }
        else {
          oTaskView = new LGEListItemView(oActivityContext);
        }
        oTaskView.changeView(oPromotionList);
        break;
      }
      default:
        break;
      }

      // Set Background by List References.
      if (oTaskView != null) {
        // Backgrounds alternate by parity: positions 0 and 2 get selector_01, and 1 and 3 get
        // selector_02. Setting it on every call lets a recycled row take the drawable for its new
        // position.
        if (a_nPosition % 2 == 0) {
          oTaskView.setBackgroundResource(R.drawable.bg_list_item_selector_01);

        }
        else {
          oTaskView.setBackgroundResource(R.drawable.bg_list_item_selector_02);
        }
      }

      // oTaskView is null here only for a type that no case handles, and throwing sends it to the
      // same fallback.
      if (oTaskView == null) {
        throw new LGException(998, "Get view Error: oTaskView is NULL!!");
      }

      oReturnView = oTaskView;

    }
    catch (Exception e) {
      DebugPrint.printError("LG_WORLD",
          "============= Exception on GetView.. return Dummy View ============");
      e.printStackTrace();
      // Any failure above, including index and cast errors, yields an empty plain View so the list
      // still gets a non-null row.
      oReturnView = new View(oActivityContext);
    }

    return oReturnView;
  }

}
