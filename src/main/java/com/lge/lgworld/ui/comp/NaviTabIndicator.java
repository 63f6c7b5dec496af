/*
 * Builds one navigation tab from the tab_navigator layout: a title TextView plus a divider image
 * that is shown or removed. Touches on the title become a tab-click callback that carries the
 * current title text. The constructor inflates the views before any other method runs, because
 * setOnTabClickListener and setEnabled use the title view without a null check. updateTextSize
 * casts the stored context to Activity and picks a 12 or 16 text size to fit the tab's share of
 * the screen width.
 */
package com.lge.lgworld.ui.comp;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.lib.util.StringUtil;
import com.lge.lgworld.lib.util.Utils;

public class NaviTabIndicator extends RelativeLayout implements View.OnTouchListener
{
	protected TextView	m_textView;		///< TextView
	protected Context					m_context;
	protected OnTabClickListener	m_onTabClickListener;	///< Tab Listener
	/**
	 * Interface Class for Tab Click Event
	 */
	public interface OnTabClickListener
	{
		public void		onTabClick( String szTitle );
	};
	
	public NaviTabIndicator(Context a_context, String a_szTitle, boolean a_bDivide)
	{
		super(a_context);
		
		initView(a_context, a_szTitle, a_bDivide);
	}
	
	protected void		initView(Context a_context, String a_szTitle, boolean a_bDivide)
	{
		try
		{
			m_context = a_context;
			String infService = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater li = (LayoutInflater) getContext().getSystemService( infService );
			
			// attachToRoot is false, so the inflated view gets layout params from this parent, and
			// addView is then needed to show it.
			View v = li.inflate( R.layout.tab_navigator, this, false );			
			addView( v );
			m_textView = (TextView) v.findViewById( R.id.tabTitleTextView );
			m_textView.setText( a_szTitle );
			
			ImageView oNaviDivide = (ImageView) v.findViewById(R.id.naviDivide);
			if( a_bDivide )
				oNaviDivide.setVisibility(View.VISIBLE);
			else
				oNaviDivide.setVisibility(View.GONE);
		}
		catch (NullPointerException e)
		{
			// A missing view in the layout is only logged; if the title view is missing,
			// m_textView stays null, which setTitle and updateTextSize check for.
			DebugPrint.print("LG_WORLD", "NaviTabIndicator :: NullPointerException : " + e.getMessage() );
		}
	}
	
	public void		setTitle( String a_szTitle )
	{
		if( m_textView != null )
			m_textView.setText( a_szTitle );
	}
	
	public void		updateTextSize()
	{
		 if( (m_textView != null) && (m_textView.getText().toString().length() > 0) )
		 {
			 int nDeviceWidth = ((Activity)m_context).getWindowManager().getDefaultDisplay().getWidth();
			 // Every tab in the first tab list of the application metadata gets an equal share of
			 // the display width.
			 int nTotalCount = LGApplication.g_oMetaData.getTabs(0).size();
			 
			 // Width available per tab, minus the space reserved around the title
			 int nMaxWidth = (nDeviceWidth / nTotalCount) - Utils.dipToPixel((Activity)m_context, 13.34f);
			 int nStringWidth = Utils.dipToPixel((Activity)m_context, StringUtil.measureText(m_textView.getText().toString(), m_textView.getTypeface(), 16.0f));
			 
			 // Example: with a 480 px display, 4 tabs, and 13.34 dip converting to 20 px,
			 // nMaxWidth is 100. If 6.67 dip converts to 10 px, a title measuring 95 px at size 16
			 // exceeds 90 and drops to size 12.
			 if( (nMaxWidth - Utils.dipToPixel((Activity)m_context, 6.67f)) <  nStringWidth )
			 {
				 m_textView.setTextSize(12.0f);
			 }
			 else
			 {
				 m_textView.setTextSize(16.0f);
			 }
		 }
	}
	
	public void		setOnTabClickListener( OnTabClickListener a_onTabClickListener )
	{
		m_onTabClickListener = a_onTabClickListener;
		// A null listener detaches this object from the title, so title touches stop reaching
		// onTouch.
		if( a_onTabClickListener == null )
			m_textView.setOnTouchListener( null );
		else
			m_textView.setOnTouchListener( this );
	}
	
	@Override
	public void		setEnabled( boolean a_enabled )
	{
		// The flag reaches only the title, and focusability is set to true whatever the flag is.
		m_textView.setEnabled( a_enabled );
		m_textView.setFocusable( true );
		m_textView.setFocusableInTouchMode( true );
		
		setFocusable( true );
		setFocusableInTouchMode( true );
	}
	
	/**
     * Handles touches on the tab title
     *
     * @param v touched view
     * @param event motion event object
     * @return true on touch down on the title view\n
     *         	   false otherwise
     */
	@Override
	public boolean onTouch( View v, MotionEvent event )
	{
		if( v == m_textView )
		{
			if( event.getAction() == MotionEvent.ACTION_UP )
			{
				setPressed(false);
				if( m_onTabClickListener != null )
					m_onTabClickListener.onTabClick( m_textView.getText().toString() );
			}
			else if( event.getAction() == MotionEvent.ACTION_DOWN )
			{
				setPressed(true);
				// Consuming the down event lets the following ACTION_UP reach this listener and
				// fire the click.
				return true;
			}
		}
		
		return false;
	}
}
