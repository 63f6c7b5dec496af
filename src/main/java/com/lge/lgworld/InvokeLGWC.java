/*
 * Turns an incoming intent into in-app navigation. The constructor copies five string extras into
 * a map. invokeView then picks a destination from the "lgworld.receiver" value, compared without
 * regard to case. Each destination checks the application's activity stack. If the stack is empty,
 * it starts MainActivity with a jump flag and the arguments. Otherwise it starts the target
 * activity directly. The home value only logs.
 */
package com.lge.lgworld;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lge.lgworld.application.LGApplication;
import com.lge.lgworld.lib.util.DebugPrint;
import com.lge.lgworld.ui.activity.CategoryListActivity;
import com.lge.lgworld.ui.activity.DetailViewActivity;
import com.lge.lgworld.ui.activity.MainActivity;
import com.lge.lgworld.ui.activity.SearchListActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * for App Start from an invoke intent
 *
 */
public class InvokeLGWC {
  public static final String ACTION_VIEW = "com.lge.lgworld.intent.action.VIEW";

  /**
   * The extra whose value selects the destination. The four constants below are the accepted
   * values.
   */
  private static final String RECEIVER_PREFIX = "lgworld.receiver";
  private static final String RECEIVER_HOMELIST = "LGSW_INVOKE_HOME";
  private static final String RECEIVER_DETAILVIEW = "LGSW_INVOKE_DETAIL";
  private static final String RECEIVER_SEARCH = "LGSW_INVOKE_SEARCH";
  private static final String RECEIVER_CATEGORY = "LGSW_INVOKE_CATEGORY";

  private static final String EXTRA_PID = "APP_PID";
  private static final String EXTRA_KEYWORD = "SEARCH_KEYWORD";

  private Map<String, String> extraMap;
  private Context context;

  public InvokeLGWC(Context con, Intent intent) {
      extraMap = parseExtra(intent);
      context = con;
  }

  /**
   * Extras that are absent are stored as null. If reading throws, for instance on a null intent,
   * the map keeps whatever was put before the failure and is still returned.
   */
  private Map<String, String> parseExtra(Intent i) {
      Map<String, String> map = new HashMap<String, String>();
      try {
          map.put(RECEIVER_PREFIX, i.getStringExtra(RECEIVER_PREFIX));
          map.put(EXTRA_PID, i.getStringExtra(EXTRA_PID));
          map.put(EXTRA_KEYWORD, i.getStringExtra(EXTRA_KEYWORD));
          map.put("CATEGORY_ID", i.getStringExtra("CATEGORY_ID"));
          map.put("CATEGORY_NAME", i.getStringExtra("CATEGORY_NAME"));
      } catch (Exception e) {
          e.printStackTrace();
      }
      return map;
  }

  public void invokeView() {
      if (extraMap != null) {
          String receiver = extraMap.get(RECEIVER_PREFIX);
          DebugPrint.trace("LG_WORLD", "Action : " + receiver);
          // An unknown or null receiver value falls through every branch, and nothing is started.
          if (receiver != null && receiver.equalsIgnoreCase(RECEIVER_HOMELIST)) {
             Log.d("TEST", "LGSW_INVOKE_HOME");
          } else if (receiver != null && receiver.equalsIgnoreCase(RECEIVER_DETAILVIEW)) {
              invokeViewDetail(context, extraMap);
          } else if (receiver != null && receiver.equalsIgnoreCase(RECEIVER_SEARCH)) {
             invokeViewSearch(context, extraMap);
          } else if (receiver != null && receiver.equalsIgnoreCase(RECEIVER_CATEGORY)) {
             invokeViewCategory(context, extraMap);
          }
      }
  }

  private void invokeViewDetail(Context context, Map<String, String> extra) {
      DebugPrint.trace("LG_WORLD", "pid :" + extra.get(EXTRA_PID));
      String pid = extra.get(EXTRA_PID);
      // Only a null pid is rejected. An empty string still navigates.
      if (pid != null) {
          Intent intent = null;

          LGApplication m_oLGApplication;
          m_oLGApplication = (LGApplication) context.getApplicationContext();
          int size = m_oLGApplication.getActivityStack().size();

          DebugPrint.print("LG_WORLD", "Activity Size: " + size);

          // An empty stack (size 0) means no activity of the app is tracked, so MainActivity is
          // started and given JUMP_DETAIL and PRODUCT_ID. With one or more activities on the
          // stack, DetailViewActivity opens directly.
          if (size < 1) {
              intent = new Intent(context, MainActivity.class);
              intent.putExtra("JUMP_DETAIL", true);
              intent.putExtra("NOT_LOADING", false);
              intent.putExtra("PRODUCT_ID", pid);
              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              context.startActivity(intent);
          } else {
              intent = new Intent(context, DetailViewActivity.class);
              // The application id is left empty, and the product id alone identifies the item.
              intent.putExtra("APPLICATION_ID", "");
              intent.putExtra("PRODUCT_ID", pid);
              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              context.startActivity(intent);
          }
      }
  }

  private void invokeViewSearch(Context context, Map<String, String> extra) {
      DebugPrint.trace("LG_WORLD", "keyword :" + extra.get(EXTRA_KEYWORD));
      String keyword = extra.get(EXTRA_KEYWORD);
      if (keyword != null) {
          Intent intent = null;
          
          LGApplication m_oLGApplication;
          m_oLGApplication = (LGApplication) context.getApplicationContext();
          int size = m_oLGApplication.getActivityStack().size();

          DebugPrint.print("LG_WORLD", "Activity Size: " + size);

          // Same stack rule as the detail path: MainActivity gets JUMP_SEARCH and the keyword,
          // otherwise SearchListActivity opens with it.
          if (size < 1) {
              intent = new Intent(context, MainActivity.class);
              intent.putExtra("JUMP_SEARCH", true);
              intent.putExtra("NOT_LOADING", false);
              intent.putExtra("SEARCH_STRING", keyword);
              intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
              context.startActivity(intent);
          } else {
              intent = new Intent(context, SearchListActivity.class);
              intent.putExtra("SEARCH_STRING", keyword);
              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              context.startActivity(intent);
          }
      }
  }
  
  private void invokeViewCategory(Context context, Map<String, String> extra) {
     DebugPrint.trace("LG_WORLD", "Category_id :" + extra.get("CATEGORY_ID"));
     String Cid = extra.get("CATEGORY_ID");
     // Both the category id and the category name must be present, or nothing is started.
     if(Cid != null){
       String Cname = extra.get("CATEGORY_NAME");
       if(Cname != null){
         Intent intent = null;
         
         LGApplication m_oLGApplication;
         m_oLGApplication = (LGApplication) context.getApplicationContext();
         int size = m_oLGApplication.getActivityStack().size();

         DebugPrint.print("LG_WORLD", "Activity Size: " + size);

         if (size < 1) {
           intent = new Intent(context, MainActivity.class);
           intent.putExtra("JUMP_CATAGORY", true);
           intent.putExtra("NOT_LOADING", false);
           intent.putExtra("CATEGORY_ID", Cid);
           intent.putExtra("CATEGORY_NAME", Cname);
           intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
           context.startActivity(intent);
           DebugPrint.print("LG_WORLD", "############ Why??????##############");
         }else{
           // Unlike the other paths, the direct target also receives the jump flags, with the same
           // extras MainActivity would get.
           intent = new Intent(context, CategoryListActivity.class);
           intent.putExtra("JUMP_CATAGORY", true);
           intent.putExtra("NOT_LOADING", false);
           intent.putExtra("CATEGORY_ID", Cid);
           intent.putExtra("CATEGORY_NAME", Cname);
           intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
           context.startActivity(intent);
           DebugPrint.print("LG_WORLD", "############ Why??????##############");
         }
       }
     }
  }
  
}
