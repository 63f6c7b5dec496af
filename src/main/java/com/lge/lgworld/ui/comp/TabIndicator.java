package com.lge.lgworld.ui.comp;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.lgworld.R;
import com.lge.lgworld.lib.util.StringUtil;
import com.lge.lgworld.lib.util.Utils;

/**
 * Tab header like NaviTabIndicator but sized for exactly three tabs. The context must be an
 * Activity, because updateTextSize casts it.
 */
public class TabIndicator extends LinearLayout implements View.OnTouchListener
{
	protected TextView m_oTextView;				///< TextView
	protected Context m_oContext;
	protected OnTabClickListener m_oTabClickListener;	///< Tab Listener
	
	/**
	 * Interface Class for Tab Click Event
	 */
	public interface OnTabClickListener
	{
		public void onTabClick(String a_szTitle);
	}
	
	/**
	 * Constructor
	 * 
	 * @param a_context
	 * @param a_szTitle
	 * @param a_bDivide
	 */
	public TabIndicator(Context a_context, String a_szTitle, boolean a_bDivide)
	{
		super(a_context);
		
		initView(a_context, a_szTitle, a_bDivide);
	}
	
	/**
	 * Unlike NaviTabIndicator, a layout missing tabTitleTextView or divideLine throws here instead
	 * of being logged. The views are looked up from this layout, which works only because v is
	 * added first.
	 */
	protected void initView(Context a_context, String a_szTitle, boolean a_bDivide)
	{
		m_oContext = a_context;
		String infService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(infService);
		
		// Inflate Tab
		View v = li.inflate(R.layout.tab, this, false);
		addView(v);
		
		// Tab Title
		m_oTextView = (TextView) findViewById(R.id.tabTitleTextView);
		m_oTextView.setText(a_szTitle);
		m_oTextView.setGravity(Gravity.CENTER);
		
		View oDivide = findViewById(R.id.divideLine);
		if(a_bDivide) 
		{
			oDivide.setVisibility(View.VISIBLE);
		}
		else 
		{
			oDivide.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Set a title of tab
	 * 
	 * @param  a_szTitle title
	 * 
	 * @return No return value
	 */
	public void setTitle(String a_szTitle)
	{
		if(m_oTextView != null) 
		{
			m_oTextView.setText(a_szTitle);
		}
	}
	
	/**
	 * Updates to calculate the size of text
	 */
	public void updateTextSize()
	{
		if((m_oTextView != null) && (m_oTextView.getText().toString().length() > 0))
		{
			int nDeviceWidth = ((Activity) m_oContext).getWindowManager().getDefaultDisplay().getWidth();
			
			// Width available per tab (three tabs), minus the space reserved around the title
			int nMaxWidth = (nDeviceWidth / 3) - Utils.dipToPixel((Activity) m_oContext, 13.34f);
			int nStringWidth = Utils.dipToPixel((Activity) m_oContext, StringUtil.measureText(m_oTextView.getText().toString(), m_oTextView.getTypeface(), 16.0f));
			
			// Equal width already counts as not fitting, so the title drops to 12 with no further
			// margin, unlike NaviTabIndicator.
			if(nMaxWidth <= nStringWidth)
			{
				m_oTextView.setTextSize(12.0f);
			}
			else
			{
				m_oTextView.setTextSize(16.0f);
			}
		}
	}
	
	/**
	 * Set a TabClickListner
	 * 
	 * @param  a_onTabClickListener
	 * 
	 * @return No return value
	 */
	public void setOnTabClickListener(OnTabClickListener a_onTabClickListener)
	{
		m_oTabClickListener = a_onTabClickListener;
		if(a_onTabClickListener == null)
		{
			// A null listener also removes touch handling, so the pressed state stops updating.
			m_oTextView.setOnTouchListener(null);
		}
		else
		{
			m_oTextView.setOnTouchListener(this);
		}
	}
	
	@Override
	public void setEnabled(boolean a_enabled)
	{
		m_oTextView.setEnabled(a_enabled);
		// Focusability is turned on for both views whatever a_enabled is.
		m_oTextView.setFocusable(true);
		m_oTextView.setFocusableInTouchMode(true);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}
	
	/**
     * Touch Event
     *
     * @param a_oView touched view
     * @param a_oEvent motion event object
     * @return true on touch down on the title view\n
     *         	   false otherwise
     */
	@Override
	public boolean onTouch(View a_oView, MotionEvent a_oEvent)
	{
		if(a_oView == m_oTextView)
		{
			// Touch Action Up
			if(a_oEvent.getAction() == MotionEvent.ACTION_UP)
			{
				setPressed(false);
				if(m_oTabClickListener != null)
				{
					m_oTabClickListener.onTabClick(m_oTextView.getText().toString());
				}
			}
			// Touch Action Down
			else if(a_oEvent.getAction() == MotionEvent.ACTION_DOWN)
			{
				setPressed(true);
				// Consuming ACTION_DOWN makes the following ACTION_UP arrive here, where the click
				// is reported with the current title.
				return true;
			}
			// Touch Action Cancel
			else if(a_oEvent.getAction() == MotionEvent.ACTION_CANCEL)
			{
				setPressed(false);
			}
		}
		return false;
	}
}
