/*
 * Runs a search screen. Typing in a custom text field schedules a suggestion request one second
 * after the last keystroke. Enter, the search button or tapping a suggestion runs a paged result
 * search of 25 items per page. Both kinds of request go out through requestSelectPage and come
 * back in onPostThread, which parses the XML into DBAvailableData lists and picks the view to
 * show; result icons arrive separately in onPostImgThread. Shared fields carry state between these
 * callbacks: the query text, the 1-based page index, a flag for an outstanding result search and a
 * retry counter for empty later pages.
 */
package com.lge.lgworld.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lge.lgworld.BaseActivity;
import com.lge.lgworld.R;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.coconut.service.LGLicensingSigning;
import com.lge.lgworld.fc.net.QueryString;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.LGException;
import com.lge.lgworld.lib.util.StringUtil;
import com.lge.lgworld.lib.util.Utils;
import com.lge.lgworld.lib.xml.XMLData;
import com.lge.lgworld.ui.comp.SearchEditText;
import com.lge.lgworld.ui.comp.list.DBAvailableData;
import com.lge.lgworld.ui.comp.list.LGEListAdapter;
import com.lge.lgworld.ui.comp.list.LGEListView;
import com.lge.lgworld.ui.language.LGLoadingText;
import com.lge.lgworld.ui.language.LGNoItemText;
import com.lge.lgworld.ui.language.LGObserverList;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SearchListActivity extends BaseActivity {
    //===========================================================
    //Fields
    //===========================================================
    private LGEListView m_oListView = null;
    /**
     * Adapter currently bound to m_oListView; it is replaced whenever the list switches between
     * popular, suggestion and result content, and it stays null until the first list is shown,
     * which onResume and the text listener check for.
     */
    private LGEListAdapter m_oListAdapter = null;
    private RelativeLayout m_oNoHitView = null;
    private ArrayList<DBAvailableData> m_alPopularSearch = null;
    /**
     * Suggestion rows, rebuilt from scratch on each accepted suggestion response.
     */
    private ArrayList<DBAvailableData> m_alSearchSemantic = null;
    /**
     * Result rows across all loaded pages; reset on a page-1 response and appended to for later
     * pages, so a row's index is its position in the list.
     */
    private ArrayList<DBAvailableData> m_alSearchResult = null;
    /**
     * Full icon URLs kept in step with m_alSearchResult: both are reset together and each parsed
     * row appends one entry to each, so index n in one matches index n in the other.
     */
    private ArrayList<String> m_alImgUrl = null;
    /**
     * Page size: sent as the request's max, caps how many items of a response are parsed, and is
     * the threshold for showing the load-more footer.
     */
    private final int PAGE_COUNT = 25;
    /**
     * 1-based index of the last requested result page; reset to 1 for every new search,
     * incremented by the footer button and decremented again when that page's request fails.
     */
    private int m_nCurrentIdx = 1;
    private LinearLayout m_oMainFooter = null;
    private SearchEditText m_oSearchEditText = null;
    /**
     * Text the next request sends; follows the field through the change listener and is
     * overwritten when a suggestion or popular term is tapped.
     */
    private String m_sSearchText = "";
    /**
     * Non-empty only between typing and the end of the next result search; suggestion responses
     * are dropped while it is empty, so suggestions arriving after a completed search are ignored
     * until the user types again.
     */
    private String m_sSearchTextBackup = "";
    /**
     * Load-more button inside the footer; it is put into its loading state on click and taken out
     * of it when a result response or error arrives.
     */
    private View m_oShow25View;

    /**
     * View states understood by showProgressView.
     */
    final private int SHOWTYPE_PROGRESS = 0;
    final private int SHOWTYPE_NOHIT = 1;
    final private int SHOWTYPE_LIST = 2;
    final private int SHOWTYPE_NONE = 3;
    /**
     * Despite the name, holds the number of items parsed from the most recent result page, not a
     * grand total; makeFooterView compares it with PAGE_COUNT.
     */
    private int m_nTotalCount = 0;
    /**
     * True from sending a result search until its response or error arrives; while it is true,
     * suggestion responses are discarded.
     */
    private boolean m_bKeyword_Check = false;
    LGApplication m_oLGAppStoreApplication = null;

    /**
     * Retries allowed when a later page comes back empty; m_nRequestAgain counts them and is reset
     * once the footer is settled.
     */
    private final int MAX_REQUEST_AGAIN = 3;
    private int m_nRequestAgain = 0;

    /**
     * Observer list holding the loading and no-hit text views; it is notified on creation and on
     * configuration changes.
     */
    LGObserverList m_aData = new LGObserverList();
    /**
     * Debounce timer for suggestion requests; each changed text cancels and restarts it.
     */
    SemanticTimer m_oTimerUtil = new SemanticTimer();

    // SVN VERSION DEVELOPER COUNTER
    private final int[] DEVELOPER_NUMBER = { KeyEvent.KEYCODE_VOLUME_DOWN, // 25 - input_number[0]
            KeyEvent.KEYCODE_VOLUME_DOWN, // 25 - input_number[1]
            KeyEvent.KEYCODE_VOLUME_DOWN, // 25 - input_number[2]
            KeyEvent.KEYCODE_VOLUME_UP, // 24 - input_number[3]
            KeyEvent.KEYCODE_VOLUME_UP, // 24 - input_number[4]
            KeyEvent.KEYCODE_VOLUME_UP, // 24 - input_number[5]
            KeyEvent.KEYCODE_VOLUME_DOWN, // 25 - input_number[6]
            KeyEvent.KEYCODE_VOLUME_UP  // 24 - input_number[7]
    };
    /**
     * Last keys pressed, filled in blocks of eight by onKeyDown; developer_count is the next slot
     * and also the number of keys filled in the current block.
     */
    private int[] input_number = new int[8];
    private int developer_count = 0;

    //===========================================================
    //Methods for/from SuperClass/Interface
    //===========================================================
    @Override
    public void onCreate(Bundle a_oSavedInstanceState) {
        // The font size fix applies only above HONEYCOMB_MR2, that is API 14 and up; the same
        // check repeats in onConfigurationChanged.
        super.onCreate(a_oSavedInstanceState);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
            fixedFontSize();
        }
        // Window features must be requested before setContentView adds content, so this call has
        // to stay above the layout choice.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A mirrored layout is used for right-to-left languages; both layouts must provide every
        // view id looked up below.
        if (Utils.checkRtoLLanguage()) {
            setContentView(R.layout.searchlistactivity_main_rtol);
        } else {
            setContentView(R.layout.searchlistactivity_main);
        }

        if (isModelPrada() == true) {
            setTheme(R.style.blackCursorStyle);
        }

        // The search field must exist before getIntentData runs, because that method writes the
        // incoming search string into it.
        setSearchLayout();

        m_oListView = new LGEListView(this);
        // registerObserverView reads the no-hit text from this layout, so this lookup has to come
        // first.
        m_oNoHitView = (RelativeLayout)findViewById(R.id.noHitLayout);
        registerObserverView();
        // With a SEARCH_STRING extra, a result search starts at once; without one, the list,
        // progress and no-hit views are all hidden.
        initListView(getIntentData());

        m_oLGAppStoreApplication = (LGApplication)getApplication();
        // Hands this activity to the application's removeRepeatedActivity and pushActivityStack;
        // onDestroy takes it off again through removeAcivity.
        m_oLGAppStoreApplication.removeRepeatedActivity(this);
        m_oLGAppStoreApplication.pushActivityStack(this);

    }

    @Override
    protected void onResume() {
        // Redraws the rows in case their data changed while another screen, such as the detail
        // view, was in front.
        if (m_oListAdapter != null)
        {
            m_oListAdapter.notifyDataSetChanged();
        }

        // Move the caret to the end of the text
        int endCaret = m_oSearchEditText.getText().toString().length();
        // The caret goes to the end so further typing appends to the restored query, and the text
        // color is forced to black on every resume.
        m_oSearchEditText.setSelection(endCaret, endCaret);
        m_oSearchEditText.setTextColor(m_oContext.getResources().getColor(R.color.color_000000));
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The keyboard is hidden after super.onDestroy, using the field's window token.
        hideSoftInputWindow(m_oSearchEditText);

        // Cancels the pending debounce timer and any suggestion message already posted, so no
        // request starts after the activity is gone.
        m_oTimerUtil.stop();
        m_oSemanticHandler.removeMessages(0);

        //observer 삭제
        m_aData.removeAllObserver();

        if (m_oLGAppStoreApplication != null) {
            m_oLGAppStoreApplication.removeAcivity(this);
        }
    }

    /**
     * Reads the SEARCH_STRING extra and, when it is present, puts it in the field and starts page
     * 1 of a result search. Returns whether the extra was present, which initListView uses to
     * choose the first layout. m_sSearchText takes the extra's value even when that value is null.
     */
    public boolean getIntentData() {
        Intent oCallIntent = getIntent();
        m_sSearchText = oCallIntent.getStringExtra("SEARCH_STRING");

        boolean oFlag = false;

        if (m_sSearchText != null) {
            oFlag = true;
            m_oSearchEditText.setText(m_sSearchText);
            requestSelectPage(4); // search result
        }
        return oFlag;
    }

    /**
     * Builds and sends one of two requests through requestPage: 4 runs a result search for page
     * m_nCurrentIdx, and 5 asks for suggestions for the current text. Any other value sends
     * nothing.
     */
    private void requestSelectPage(int a_nType) {
        QueryString oQString = new QueryString();
        switch (a_nType) {
            case 4: // search result
                // Progress replaces the list only for page 1; later pages keep the list visible
                // while the footer button shows its own loading state.
                if (m_nCurrentIdx == 1) {
                    showProgressView(SHOWTYPE_PROGRESS);
                }
                oQString.put("idx", Integer.toString(m_nCurrentIdx));
                oQString.put("max", Integer.toString(PAGE_COUNT));
                oQString.put("od", "RANK");
                oQString.put("ot", "a");
                oQString.put("sw", m_sSearchText);
                requestPage(4, 1, oQString);
                // Marks a result search as outstanding, so suggestion responses that arrive in the
                // meantime are discarded in onPostThread.
                m_bKeyword_Check = true;
                break;

            case 5: // semantic search
                // Text made only of spaces, such as "   ", trims to empty, so nothing is sent.
                if (!m_sSearchText.trim().equals("")) { //공백검색 방지
                    showProgressView(SHOWTYPE_PROGRESS);
                    oQString.put("sw", m_sSearchText);
                    requestPage(5, 1, oQString);
                }
                break;
        }
    }

    /**
     * Sets the first visibility state and attaches the list view so it fills the search list
     * layout; it is called once, from onCreate.
     */
    public void initListView(boolean a_bIntent) {
        DebugPrint.print("LG_WORLD", "SearchListActivity :: initListView()");
        LinearLayout oSearchLayout = (LinearLayout)findViewById(R.id.searchListLayout);
        // With no incoming search, the footer is removed and every content view is hidden until
        // the user searches; showPopularTitle(true) leaves the title as laid out.
        if (a_bIntent == false) {
            showPopularTitle(true);
            deleteFooterBlock();
            showProgressView(SHOWTYPE_NONE);
        } else {
            showPopularTitle(false);
        }
        oSearchLayout.addView(m_oListView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    }

    /**
     * Builds the search field in code and wires all its listeners: text changes drive the
     * suggestion debounce, Enter and the search button start a result search, and focus changes
     * swap the background of the surrounding box.
     */
    public void setSearchLayout() {
        LinearLayout oLayout = (LinearLayout)findViewById(R.id.searchEditText);

        m_oSearchEditText = new SearchEditText(this);
        m_oSearchEditText.setTextSize(20);
        m_oSearchEditText.setHint(R.string.optmenu_search);
        m_oSearchEditText.setPadding(0, 0, 0, 0);
        m_oSearchEditText.setOnChangedListener(new SearchEditText.OnTextChangedListener() {
            public void onChanged(SearchEditText a_oEditText, String a_sText) {
                DebugPrint.print("LG_WORLD", "^^^ INPUT TEXT = " + a_sText);

                // Clearing the field cancels any pending suggestion. Once some list has been
                // shown, it also blanks the content area; before that, m_sSearchText is left as it
                // was.
                if (a_sText.equals("")) {
                    m_oTimerUtil.stop();

                    //View Update
                    if (m_oListAdapter != null) {
                        m_sSearchText = a_sText;
                        showProgressView(SHOWTYPE_NONE);
                    }
                } else if (a_sText.equals(m_sSearchText) == false) {
                    // Text equal to m_sSearchText is ignored, so writing m_sSearchText back into
                    // the field schedules no lookup even if it raises this callback. Otherwise the
                    // current and backup text are both updated and the one-second timer restarts;
                    // typing "abc" quickly therefore sends a single request, for "abc".
                    m_sSearchText = a_sText;

                    m_sSearchTextBackup = m_sSearchText;

                    //Scheduling
                    m_oTimerUtil.reschedule();
                }
            }
        });
        m_oSearchEditText.setSingleLine();

        // Input is capped at 100 characters by a length filter, which also bounds the sw parameter
        // sent in requests.
        final int nMaxLength = 100;
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(nMaxLength);
        m_oSearchEditText.setFilters(filterArray);
        // Removing the field's own background lets the background that the focus listener sets on
        // searchInputLayout show through.
        m_oSearchEditText.setBackgroundResource(0);

        m_oSearchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        m_oSearchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                LinearLayout oParentLayout = (LinearLayout)findViewById(R.id.searchInputLayout);
                if (hasFocus) {
                    oParentLayout.setBackgroundResource(R.drawable.inputbox_search_select_bg);
                } else {
                    oParentLayout.setBackgroundResource(R.drawable.inputbox_search_nor_bg);
                }
            }
        });

        // Acts only when Enter is released. With text in the field, it cancels the pending
        // suggestion, restarts at page 1, hides the keyboard and returns false, so the event
        // continues. With an empty field, it returns true, consuming the key and sending nothing.
        m_oSearchEditText.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View a_oView, int a_nKeyCode, KeyEvent a_oEvent) {
                boolean oFlag = true;
                switch (a_oEvent.getAction()) {
                    case KeyEvent.ACTION_UP:
                        if (a_nKeyCode == KeyEvent.KEYCODE_ENTER) {
                            //Action for Enter
                            if (m_oSearchEditText.length() > 0) {
                                m_oTimerUtil.stop();
                                m_nCurrentIdx = 1;
                                requestSelectPage(4);
                                hideSoftInputWindow(m_oSearchEditText);
                                break;
                            }
                            return oFlag;
                        }
                        break;

                    default:
                        break;
                }
                return false;
            }
        });
        // These dp paddings replace the zero padding set earlier; Utils.dipToPixel converts them
        // to pixels for this screen.
        m_oSearchEditText.setPadding(Utils.dipToPixel(this, 10.67f),
                                     Utils.dipToPixel(this, 6.67f),
                                     Utils.dipToPixel(this, 10.67f),
                                     Utils.dipToPixel(this, 11.34f));
        oLayout.addView(m_oSearchEditText, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        ImageView oSearchButton = (ImageView)findViewById(R.id.searchButton);

        // Same action as Enter: nothing happens for an empty field.
        oSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_oSearchEditText.length() > 0) {
                    m_oTimerUtil.stop();

                    m_nCurrentIdx = 1;
                    requestSelectPage(4);
                    hideSoftInputWindow(m_oSearchEditText);
                }
            }
        });
    }

    /**
     * Shows m_alPopularSearch as a list whose taps run a result search for the tapped title; when
     * that list is null, every content view is hidden instead.
     */
    public void setPopularSearchListView() {
        showProgressView(SHOWTYPE_LIST);
        showPopularTitle(true);
        deleteFooterBlock();

        if (m_alPopularSearch == null) {
            showProgressView(SHOWTYPE_NONE);
        } else {
            if (m_oListAdapter != null) {
                m_oListAdapter = null;
            }
            m_oListAdapter = new LGEListAdapter(this, 4,
                                                m_alPopularSearch);

            m_oListView.setAdapter(m_oListAdapter);
            m_oListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // Setting m_sSearchText is enough to drive the request, because
                    // requestSelectPage sends that field; setSearchResultListView later writes it
                    // into the search box.
                    String sText = m_alPopularSearch.get(position).getTitle();
                    m_nCurrentIdx = 1;
                    m_sSearchText = sText;
                    requestSelectPage(4);
                    hideSoftInputWindow(m_oSearchEditText);
                }
            });
        }
    }

    /**
     * Replaces the list with suggestion rows from m_alSearchSemantic. Tapping a row runs page 1 of
     * a result search for its title, and dragging the list hides the keyboard.
     */
    public void setSearchSemanticListView() {
        showProgressView(SHOWTYPE_LIST);
        showPopularTitle(false);
        deleteFooterBlock();

        if (m_oListAdapter != null) {
            m_oListAdapter = null;
        }
        m_oListAdapter = new LGEListAdapter(this, 5,
                                            m_alSearchSemantic);
        m_oListView.setAdapter(m_oListAdapter);
        m_oListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                m_sSearchText = m_alSearchSemantic.get(position).getTitle();
                m_nCurrentIdx = 1;
                requestSelectPage(4);
                hideSoftInputWindow(m_oSearchEditText);
            }
        });

        m_oListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    hideSoftInputWindow(m_oSearchEditText);
                }
                // Returning false leaves the touch to the list, so scrolling and item clicks still
                // work.
                return false;
            }
        });
    }

    /**
     * Runs on each result response. It writes the searched text into the field, then shows the
     * rows under the footer rules of makeFooterView, or shows the no-hit view if no rows have been
     * loaded at all.
     */
    public void setSearchResultListView() {
        DebugPrint.print("LG_WORLD", "SearchListActivity :: setSearchResultListView()");
        showPopularTitle(false);
        m_oSearchEditText.setText(m_sSearchText);

        if (m_alSearchResult.size() > 0) {
            showProgressView(SHOWTYPE_LIST);
            makeFooterView();

            // Page 1 gets a fresh adapter; later pages only tell the existing adapter its new
            // size, for example 50 after page 2, and then refresh it.
            if (m_nCurrentIdx == 1) {
                //Adapter 재설정
                m_oListAdapter = new LGEListAdapter(this, 0,
                                                    m_alSearchResult);
                m_oListView.setAdapter(m_oListAdapter);
            } else {
                m_oListAdapter.setAdapterSize(m_alSearchResult.size());
                m_oListAdapter.notifyDataSetChanged();
            }

            m_oListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                //Detail View호출
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // Opens the detail screen for the tapped row, passing its id as
                    // APPLICATION_ID; the footer was added as not selectable, so taps on it do not
                    // reach this listener.
                    String sId = m_alSearchResult.get(position).getId();
                    Intent oIntent = new Intent(SearchListActivity.this, DetailViewActivity.class);
                    oIntent.putExtra("APPLICATION_ID", sId);
                    startActivity(oIntent);
                }
            });

            m_oListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView a_oView, int a_nScrollState) {
                    switch (a_nScrollState) {
                        // Only a finger-drag scroll hides the keyboard; flings and idle states are
                        // ignored, and onScroll does nothing.
                        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                            //Key pad 숨김
                            if (m_oSearchEditText.length() > 0) {
                                hideSoftInputWindow(m_oSearchEditText);
                            }
                            break;

                        default:
                            break;
                    }
                }

                @Override
                public void onScroll(AbsListView a_oView, int a_nFirstVisibleItem,
                                     int a_nVisibleItemCount, int a_nTotalItemCount) {
                }
            });
        } else {
            showProgressView(SHOWTYPE_NOHIT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration a_oNewConfig) {
        // Reapplies the font fix and notifies the observers so the loading and no-hit texts
        // refresh; the rotation check accepts all four Surface rotation values.
        super.onConfigurationChanged(a_oNewConfig);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
            fixedFontSize();
        }
        int nOrientation = getWindowManager().getDefaultDisplay().getOrientation();
        if (nOrientation == Surface.ROTATION_0 || nOrientation == Surface.ROTATION_180
            || nOrientation == Surface.ROTATION_90 || nOrientation == Surface.ROTATION_270) {
            m_aData.notifyObservers();
        }
    }

    private void makeFooterView() {
        DebugPrint.print("LG_WORLD", "SearchListActivity :: makeFooterView()");
        // Decides the load-more footer after a non-empty result response. An empty later page is
        // requested again up to MAX_REQUEST_AGAIN times. If page 2 returns 0 items, page 2 is
        // asked for again; once the third retry also returns 0, the counter resets and the footer
        // is removed, because 0 < 25.
        if (m_nTotalCount == 0 && m_nCurrentIdx > 1 && m_nRequestAgain < MAX_REQUEST_AGAIN) {
            m_nRequestAgain++;
            requestSelectPage(4);
        } else {
            // A full page keeps or adds the footer, and a short page removes it: 25 items show it,
            // 24 remove it. A new footer is built only when none is attached, so repeated full
            // pages reuse the existing one.
            m_nRequestAgain = 0;
            //Footer 재설정
            if (m_nTotalCount < PAGE_COUNT) {
                //25개보다 적은 경우, Footer 없음
                deleteFooterBlock();
            } else if (m_oListView.getFooterViewsCount() < 1) {
                // 25개 이상의 경우, Footer 보여줌
                m_oMainFooter = new LinearLayout(this);
                m_oMainFooter.setOrientation(LinearLayout.VERTICAL);

                m_oShow25View = LGEListView.createShow25View(this,
                                                                new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View a_oView) {
                                                                        // The clicked view's parent is passed so its
                                                                        // container switches to the loading look. The page
                                                                        // index is advanced before the request so the
                                                                        // request asks for the next page, and onPostThread
                                                                        // steps it back if that request fails.
                                                                        LGEListView.showLoading25Button((View)a_oView.getParent(),
                                                                                                        true);
                                                                        m_nCurrentIdx++;

                                                                        requestSelectPage(4);
                                                                    }
                                                                },
                                                                m_aData);

                // A newly built button starts outside its loading state.
                LGEListView.showLoading25Button(m_oShow25View, false);
                m_oMainFooter.addView(m_oShow25View,
                                      new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                                                    LayoutParams.WRAP_CONTENT));

                // A 10 dp white spacer sits below the button inside the footer.
                View oEmptyView = new View(this);
                if (oEmptyView != null) {
                    oEmptyView.setBackgroundResource(R.color.color_ffffff);
                    m_oMainFooter.addView(oEmptyView,
                                          new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                                                        Utils.dipToPixel(this,
                                                                                         10f)));

                    // The footer is added as not selectable, so taps on the button area or spacer
                    // do not reach the item click listener.
                    m_oListView.addFooterView(m_oMainFooter, null, false);
                }
            }
        }
    }

    /**
     * With no footer attached, nothing is removed.
     */
    private void deleteFooterBlock() {
        if (m_oListView.getFooterViewsCount() > 0) {
            m_oListView.removeFooterView(m_oMainFooter);
        }
    }

    /**
     * Only hides the title: passing true leaves its visibility unchanged, so this cannot bring
     * back a hidden title.
     */
    private void showPopularTitle(boolean a_bShow) {
        LinearLayout oPopularTitleLayout = (LinearLayout)findViewById(R.id.popularTitleLayout);
        if (a_bShow == false) {
            oPopularTitleLayout.setVisibility(View.GONE);
        }
    }

    //======================================================================
    // View 관련 메서드
    //======================================================================
    private void registerObserverView() {
        // Registers the loading and no-hit text views with m_aData and notifies them at once so
        // they show current text; m_oNoHitView must already be set.
        RelativeLayout oProgressView = (RelativeLayout)findViewById(R.id.progressBarLayout);
        LGLoadingText oLoadingTextView = (LGLoadingText)oProgressView.findViewById(R.id.loadingText);
        m_aData.registerObserver(oLoadingTextView);

        LGNoItemText oNoHitText = (LGNoItemText)m_oNoHitView.findViewById(R.id.noHitText);
        m_aData.registerObserver(oNoHitText);

        m_aData.notifyObservers();
    }

    /**
     * Shows exactly one of the list, the no-hit view and the progress layout, or none of them for
     * SHOWTYPE_NONE. If the list or the no-hit view is still null, nothing changes, and unknown
     * types are ignored.
     */
    private void showProgressView(int a_nShowType) {
        RelativeLayout oProgressView = (RelativeLayout)findViewById(R.id.progressBarLayout);

        if ((m_oListView != null) && (m_oNoHitView != null)) {
            switch (a_nShowType) {
                case SHOWTYPE_PROGRESS:
                    m_oListView.setVisibility(View.GONE);
                    m_oNoHitView.setVisibility(View.GONE);
                    oProgressView.setVisibility(View.VISIBLE);
                    break;

                case SHOWTYPE_NOHIT:
                    m_oListView.setVisibility(View.GONE);
                    m_oNoHitView.setVisibility(View.VISIBLE);
                    oProgressView.setVisibility(View.GONE);
                    break;

                case SHOWTYPE_LIST:
                    m_oListView.setVisibility(View.VISIBLE);
                    m_oNoHitView.setVisibility(View.GONE);
                    oProgressView.setVisibility(View.GONE);
                    break;

                case SHOWTYPE_NONE:
                    m_oListView.setVisibility(View.GONE);
                    m_oNoHitView.setVisibility(View.GONE);
                    oProgressView.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
        }
    }

    //======================================================================
    // 네트워크 관련 메서드
    //======================================================================
    @Override
    public void onPostThread(XMLData a_oXMLData, Exception a_oException, int a_nRequestApi,
                             int a_nRequestPageType) {

        // Handles responses for both request types. Nothing runs once the activity is finishing,
        // and any exception during parsing is printed and swallowed, which leaves the screen as it
        // was.
        int nListCount = PAGE_COUNT;

        if (isFinishing() != true) {
            try {
                if (a_oException != null) {
                    DebugPrint.print("LG_WORLD", "SearchListActivity::onPostThread Exception = " + a_oException);
                    popupException(a_oException, a_nRequestApi, a_nRequestPageType);

                    // A failed later page steps the index back, for example from 3 to 2, so the
                    // next button click asks for page 3 again, and the button leaves its loading
                    // state.
                    if (a_nRequestApi == 4 && m_nCurrentIdx > 1) {
                        m_nCurrentIdx--;
                        LGEListView.showLoading25Button(m_oShow25View, false);
                    }

                    // A failed result search clears the outstanding flag and the backup text, as a
                    // null response does below, so suggestions stay blocked until the next
                    // keystroke.
                    if (m_bKeyword_Check == true) {
                        m_bKeyword_Check = false;
                        m_sSearchTextBackup = "";
                    }

                } else if (a_oXMLData == null) {
                    if (m_bKeyword_Check == true) {
                        m_bKeyword_Check = false;
                        m_sSearchTextBackup = "";
                    }

                } else {
                    a_oXMLData.setList("item");
                    // At most PAGE_COUNT items are read: a response with 30 items yields 25 rows,
                    // and one with 10 items yields 10.
                    if (a_oXMLData.size() <= PAGE_COUNT) {
                        nListCount = a_oXMLData.size();
                    }

                    switch (a_nRequestApi) {
                        //Search List
                        case 4:
                            // Page 1 starts both parallel lists afresh; later pages append to
                            // them.
                            if (m_nCurrentIdx == 1) {
                                if (m_alSearchResult != null) {
                                    m_alSearchResult.clear();
                                    m_alImgUrl.clear();
                                    m_alSearchResult = null;
                                    m_alImgUrl = null;
                                }
                                m_alSearchResult = new ArrayList<DBAvailableData>();
                                m_alImgUrl = new ArrayList<String>();
                            }

                            // Holds the count for this page only; makeFooterView uses it to decide
                            // whether another page may exist.
                            m_nTotalCount = nListCount;

                            for (int i = 0; i < nListCount; i++) {
                                DBAvailableData oData = new DBAvailableData();
                                // The running number spans pages: item i = 0 on page 2 gets 0 + 1
                                // + 1 * 25 = 26.
                                oData.setAppNumber(i + 1 + (m_nCurrentIdx - 1) * PAGE_COUNT);
                                oData.setIsAppNumbering(false);
                                oData.setId(StringUtil.nullCheck(a_oXMLData.get(i, "id").trim()));
                                oData.setTitle(StringUtil.nullCheck(a_oXMLData.get(i, "title").trim()));
                                oData.setPreload(StringUtil.nullCheck(a_oXMLData.get(i,
                                                                                     "preloadgubun").trim()));
                                // A rating that cannot be parsed falls back to 0.
                                float nRating = 0f;
                                try {
                                    nRating = Float.parseFloat(StringUtil.nullCheck(a_oXMLData.get(i,
                                                                                                   "rating").trim()));
                                } catch (Exception e) {
                                }
                                oData.setRating(nRating);
                                oData.setImgUrl(a_oXMLData.get(i, "imgurl").trim());
                                oData.setCorpInfo(a_oXMLData.get(i, "co").trim());
                                oData.setCategoryName(a_oXMLData.get(i, "category").trim());
                                oData.setGenre(a_oXMLData.get(i, "genrecode").trim());
                                oData.setVersionCode(a_oXMLData.get(i, "execpath").trim());
                                oData.setAppType(a_oXMLData.get(i, "apptype").trim());
                                oData.setPackageName(a_oXMLData.get(i,
                                                                    "regpackagename").trim());
                                oData.setViewPrice(a_oXMLData.get(i, "viewprice").trim());
                                oData.setYearGrade(StringUtil.nullCheck(a_oXMLData.get(i,
                                                                                       "yeargrade").trim()));

                                oData.setCurrency(StringUtil.nullCheck(a_oXMLData.get(i, 
                                        "currency").trim()));
                                oData.setMaxStandardPrice(a_oXMLData.get(i, 
                                        "maxstandardprice").trim());
                                oData.setMinStandardPrice(a_oXMLData.get(i, 
                                        "minstandardprice").trim());
                                oData.setMaxSettlePrice(a_oXMLData.get(i, 
                                        "maxsettleprice").trim());
                                oData.setMinSettlePrice(a_oXMLData.get(i, 
                                        "minsettleprice").trim());
                                m_alSearchResult.add(oData);
                                // The URL joins the primary image domain and the item's image
                                // path, and it is appended in step with the row just added.
                                m_alImgUrl.add("http://" + Utils.getPrimaryImgDomain() + oData.getImgUrl());
                            }

                            LGEListView.showLoading25Button(m_oShow25View, false);
                            // The list is refreshed before icon requests go out; the whole URL
                            // list, earlier pages included, is passed to requestImage.
                            setSearchResultListView();

                            // Move the caret to the end of the text
                            int endCaret = m_oSearchEditText.getText().toString().length();
                            m_oSearchEditText.setSelection(endCaret, endCaret);

                            if (m_alImgUrl.size() > 0) {
                                requestImage(4, a_nRequestPageType, m_alImgUrl);
                            }

                            // With the result search done, clearing the flag and the backup text
                            // makes later suggestion responses be ignored until the user types
                            // again.
                            m_bKeyword_Check = false;
                            m_sSearchTextBackup = "";
                            break;

                        //semantic search
                        case 5:
                            // Suggestions are accepted only when no result search is outstanding
                            // and the user has typed since the last one finished; a suggestion
                            // response landing after Enter was pressed is dropped.
                            if (m_bKeyword_Check == false && !m_sSearchText.equals("")
                                && !m_sSearchTextBackup.equals("")) {
                                if (m_alSearchSemantic != null) {
                                    m_alSearchSemantic.clear();
                                    m_alSearchSemantic = null;
                                }
                                // The list is rebuilt on each accepted response, and every row
                                // keeps the text it was suggested for.
                                m_alSearchSemantic = new ArrayList<DBAvailableData>();

                                for (int i = 0; i < nListCount; i++) {
                                    DBAvailableData oData = new DBAvailableData();
                                    oData.setSearchText(m_sSearchText);
                                    oData.setTitle(a_oXMLData.get(i, "title").trim());
                                    m_alSearchSemantic.add(oData);
                                }

                                if (!m_sSearchText.equals("")) {
                                    setSearchSemanticListView();
                                }
                            }
                            break;

                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Puts a downloaded icon into its row if that row is on screen. Errors, null bitmaps and index
     * -1 are only logged, and other request types or indices beyond the loaded rows are ignored.
     */
    @Override
    public void onPostImgThread(Bitmap a_oImage, LGException a_oException, int a_nRequestApi,
                                int a_nRequestPageType, int a_nIndex) {
        DebugPrint.print("LG_WORLD",
                         getClass().getName() + ":this.isTaskRoot()=" + this.isTaskRoot());

        if (a_oException != null) {
            DebugPrint.print("LG_WORLD", "LGAppStoreMainActivity::onPostThread Exception = " + a_oException);
        } else if (a_oImage == null) {
            DebugPrint.print("LG_WORLD", "onPostImgThread: a_oImage = null");
        } else if (a_nIndex == -1) {
            DebugPrint.print("LG_WORLD", "CANCEL IMAGE SUCCEESS!!");
        } else if (a_nRequestApi == 4
                   && m_alSearchResult.size() > a_nIndex) {
            DebugPrint.print("LG_WORLD", "SEARCH m_alSearchResult.size : " + m_alSearchResult.size());
            DebugPrint.print("LG_WORLD", "SEARCH a_nIndex : " + a_nIndex);
            int nCurrentTop = m_oListView.getFirstVisiblePosition();
            int nCurrentBottom = m_oListView.getLastVisiblePosition();
            DebugPrint.print("LG_WORLD", "a_nIndex : " + a_nIndex + ", nCurrentTop : " + nCurrentTop
                                         + ", nCurrentBottom : " + nCurrentBottom);

            // Only visible rows are updated: with index 12, first visible position 10 and no
            // headers, the row is child 2 of the list.
            if (a_nIndex >= nCurrentTop && a_nIndex <= nCurrentBottom) {
                FrameLayout oBlockLayout = (FrameLayout)m_oListView.getChildAt(a_nIndex
                                                                               - nCurrentTop
                                                                               + m_oListView.getHeaderViewsCount());

                boolean bVideo = false;
                // Rows in the Ringtones category hold their icon in the MainIcon_video view
                // instead of MainIcon.
                if (m_alSearchResult.get(a_nIndex).getCategoryName().equals("Ringtones"))
                {
                    bVideo = true;
                }
                
                ImageView oMainIcon;
                if (bVideo) {
                    oMainIcon = (ImageView)oBlockLayout.findViewById(R.id.MainIcon_video);
                } else {
                    oMainIcon = (ImageView)oBlockLayout.findViewById(R.id.MainIcon);
                }

                // An exception or OutOfMemoryError while setting the bitmap leaves the icon empty;
                // a row without the icon view leads to cancelImage for this request type.
                if (oMainIcon != null) {
                    try {
                        oMainIcon.setImageBitmap(a_oImage);
                    } catch (Exception | OutOfMemoryError e) {
                        oMainIcon.setImageBitmap(null);
                    }
                } else {
                    //해당 index의 UI가 사라진 경우
                    cancelImage(4, 1);
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu a_oMenu) {
        // Rebuilds the menu every time with six items whose order values, 1 to 6, match their
        // insertion order, so getItem positions 0 to 5 below follow the order of the add calls.
        a_oMenu.clear();
        a_oMenu.add(0, 6, 1, getString(R.string.optmenu_home));
        a_oMenu.add(0, 1, 2, getString(R.string.optmenu_category));
        a_oMenu.add(0, 4, 3, getString(R.string.optmenu_search));
        a_oMenu.add(0, 5, 4, getString(R.string.optmenu_apps_for_you));
        a_oMenu.add(0, 3, 5, getString(R.string.optmenu_my_apps));
        a_oMenu.add(0, 2, 6, getString(R.string.optmenu_setting));

        a_oMenu.getItem(0).setIcon(R.drawable.menu_icon06);
        a_oMenu.getItem(1).setIcon(R.drawable.menu_icon01);
        a_oMenu.getItem(2).setIcon(R.drawable.menu_icon04);
        a_oMenu.getItem(3).setIcon(R.drawable.menu_icon05);
        a_oMenu.getItem(4).setIcon(R.drawable.menu_icon03);
        a_oMenu.getItem(5).setIcon(R.drawable.menu_icon02);

        return super.onCreateOptionsMenu(a_oMenu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem a_oMenuItem) {
        // Hides the keyboard before the base class handles the item, and returns false whatever
        // super returns.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(m_oSearchEditText.getWindowToken(), 0);
        super.onOptionsItemSelected(a_oMenuItem);
        return false;
    }

    @Override
    public boolean onException(int a_nRequestApi, int a_nRequestApiType) {
        // Returns true for every request, whatever its api and type.
        return true;
    }

    //===========================================================
    //Classes
    //===========================================================
    class SemanticTimer {
        /**
         * Current timer, or null when nothing is scheduled; a new Timer is made for each schedule
         * because a cancelled Timer cannot schedule again.
         */
        private Timer m_oTimer;

        /**
         * Cancels any pending run and schedules a single run one second from now, so only the last
         * of several quick keystrokes triggers a request.
         */
        public void reschedule() {
            stop();
            m_oTimer = new Timer();
            m_oTimer.schedule(new SemanticTask(), 1 * 1000);
        }

        /**
         * Works when nothing is scheduled, so callers can stop the timer without checking first.
         */
        public void stop() {
            if (m_oTimer != null) {
                m_oTimer.cancel();
            }
            m_oTimer = null;
        }

        //===========================================================
        //Classes
        //===========================================================
        class SemanticTask extends TimerTask {
            /**
             * Runs on the timer's own thread, so it only posts message 0 to the handler instead of
             * touching views.
             */
            @Override
            public void run() {
                m_oSemanticHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so it uses the
     * main thread's looper and requestSelectPage(5) runs there; onDestroy removes any pending
     * message 0.
     */
    private Handler m_oSemanticHandler = new Handler() {
        public void handleMessage(Message msg) {
            //원격데이터 요청
            requestSelectPage(5);
        }
    };

    /**
     * input developer number and check correct number for SVN version show
     * @param keyCode
     * @param msg
     * @return boolean
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        // Keys are compared in fixed blocks of eight, not as a sliding window: the count wraps to
        // 0 on the ninth key, so the pattern must begin right after a multiple of eight presses.
        // When a block equals DEVELOPER_NUMBER, the activity in the Intent below starts and a
        // toast shows an application constant. Every key still goes to the base class.
        DebugPrint.print("LG_WORLD", "keyCode=" + keyCode);

        if (developer_count >= 8) {
            developer_count = 0;
        }

        input_number[developer_count] = keyCode;
        developer_count++;
        DebugPrint.print("LG_WORLD", "developer_count=" + developer_count
                                             + ",input_number=" + input_number.toString());
        if (developer_count == 8 && DEVELOPER_NUMBER[0] == input_number[0]
            && DEVELOPER_NUMBER[1] == input_number[1] && DEVELOPER_NUMBER[2] == input_number[2]
            && DEVELOPER_NUMBER[3] == input_number[3] && DEVELOPER_NUMBER[4] == input_number[4]
            && DEVELOPER_NUMBER[5] == input_number[5] && DEVELOPER_NUMBER[6] == input_number[6]
            && DEVELOPER_NUMBER[7] == input_number[7]) {
            Intent i = new Intent(this, LGLicensingSigning.class);
            startActivity(i);
            Toast.makeText(this, LGApplication._TEST_SVN_REVERSION_, 1).show();
        }
        return super.onKeyDown(keyCode, msg);
    }

    /**
     * True only when the model string from Utils.getModelInfoForServer equals "P940", ignoring
     * case; a null model gives false.
     */
    private static boolean isModelPrada() {
        String modelName = Utils.getModelInfoForServer();
        boolean bPrada = false;

        if ((modelName != null) && (modelName != "")) {
            if (modelName.equalsIgnoreCase("P940")) {
                bPrada = true;
            }
        }

        return bPrada;
    }

}
