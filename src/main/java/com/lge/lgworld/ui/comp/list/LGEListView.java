package com.lge.lgworld.ui.comp.list;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lge.lgworld.R;
import com.lge.lgworld.ui.language.LGLongButton;
import com.lge.lgworld.ui.language.LGSubject;

/**
 * ListView with no dividers between rows and a white scrolling cache hint.
 */
public class LGEListView extends ListView {
  /**
   * Constructor
   */
  public LGEListView(Context a_oContext) {
    super(a_oContext);

    setDividerHeight(0);
    // The cache hint should match the background behind the rows.
    setCacheColorHint(Color.WHITE);
  }

  /**
   * <br>Description: For Sign-In button in case of sign-out.
   * <br>Input : a_oContext
   *             a_oObject : Listener of button.
   *             a_oData : Observable subject.
   * <br>Return : LinearLayout
   */
  static public LinearLayout createSignInView(Context a_oContext, Object a_oObject, LGSubject a_oData) {

    // Inflated without a parent, so layout_* attributes on the layout root are ignored until the
    // caller adds it.
    LinearLayout oSignInLayout = (LinearLayout) LayoutInflater.from(a_oContext).inflate(
        R.layout.list_footer_block_signin, null);

    LGLongButton oSignIn = (LGLongButton) oSignInLayout.findViewById(R.id.SignInButton);
    // The listener object must implement View.OnClickListener or this cast throws.
    oSignIn.setOnClickListener((OnClickListener) a_oObject);
    a_oData.registerObserver(oSignIn);
    // Called right after registering, so the new button is among the observers notified now.
    a_oData.notifyObservers();
    oSignIn.setFocusable(true);

    return oSignInLayout;
  }

  /**
   * <br>Description: For Sign-Out button in case of sign-in.
   * <br>Input : a_oContext
   *             a_oSignOutObject : Listener of button.
   *             a_oData : Observable subject.
   * <br>Return : LinearLayout
   */
  static public LinearLayout createSignOutView(Context a_oContext, Object a_oSignOutObject,
      LGSubject a_oData) {

    LinearLayout oSignOutLayout = (LinearLayout) LayoutInflater.from(a_oContext).inflate(
        R.layout.list_footer_block_sign_out, null);

    LGLongButton oSignOut = (LGLongButton) oSignOutLayout.findViewById(R.id.SignOutButton);
    oSignOut.setOnClickListener((OnClickListener) a_oSignOutObject);
    a_oData.registerObserver(oSignOut);
    a_oData.notifyObservers();
    oSignOut.setFocusable(true);

    return oSignOutLayout;
  }

  /**
   * <br>Description: Create and return 'show 25 more' view.
   * <br>Input : a_oContext : Current activity(Context).
   *             a_oObject : Listener of button.
   *             a_oData : Observable subject.
   * <br>Return : LinearLayout
   */
  static public LinearLayout createShow25View(Context a_oContext, Object a_oObject, LGSubject a_oData) {

    LinearLayout oShow25Layout = (LinearLayout) LayoutInflater.from(a_oContext).inflate(
        R.layout.list_footer_block_showmore, null);

      LGLongButton oShow25More = (LGLongButton) oShow25Layout.findViewById(R.id.Show25Button);
      oShow25More.setText(a_oContext.getString(R.string.listmoduleactivity_showmore));
      oShow25More.setOnClickListener((OnClickListener) a_oObject);
      oShow25More.setFocusable(true);
      a_oData.registerObserver(oShow25More);
      a_oData.notifyObservers();

      return oShow25Layout;
  }

  /**
   * <br>Description: Show/Hide loading button
   *  @param a_oView footer view holding the buttons
   *  @param a_bShow true to show the loading button
   */
  static public void showLoading25Button(View a_oView, boolean a_bShow) {
    // The view must hold both Show25Button and loadingButton; a missing one throws on
    // setVisibility.
    if (a_oView != null) {
      LGLongButton oShow25Button = (LGLongButton) a_oView.findViewById(R.id.Show25Button);
      LinearLayout oLoadingButton = (LinearLayout) a_oView.findViewById(R.id.loadingButton);
      if (a_bShow) {
        // While loading, the footer takes no clicks and the loading row replaces the button. GONE
        // also frees the button's space.
        a_oView.setClickable(false);
        oShow25Button.setVisibility(View.GONE);
        oLoadingButton.setVisibility(View.VISIBLE);
      }
      else {
        a_oView.setClickable(true);
        oShow25Button.setVisibility(View.VISIBLE);
        oLoadingButton.setVisibility(View.GONE);
      }
    }
  }

}
