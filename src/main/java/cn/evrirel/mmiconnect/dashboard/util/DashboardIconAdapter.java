/*
 * Feeds dashboard icons into a grid, split into pages of at most nine. refreshAdapter must be
 * called before the view asks for a count or views: it sorts the icons by sort position and then
 * by title. It broadcasts the total count and keeps the first nine on page 1, with the rest on
 * page 2. getView builds or recycles a tile for each icon. The tile gets a title, a reflected look
 * for the first three positions and a background chosen from the device model. It is enabled from
 * the cn_settings preferences, and a click handler starts the icon's component, with a static 400
 * ms guard against double clicks.
 */
package cn.evrirel.mmiconnect.dashboard.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.evrirel.mmiconnect.dashboard.R;

import de.evrirel.sdk.userinterface.widget.ModuleOverviewImageView;
import de.evrirel.sdk.utility.logger.L;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DashboardIconAdapter extends BaseAdapter
{

   private LayoutInflater mInflater;
   /**
    * The page being shown; it stays null until refreshAdapter is called with page 1 or 2, and no
    * other page number sets it.
    */
   private ArrayList<DashboardIcon> mDashboardIcons = null;
   private ArrayList<DashboardIcon> mDashboardIconsPage1 = null;
   private ArrayList<DashboardIcon> mDashboardIconsPage2 = null;
   private Activity mActivity;
   /**
    * Module package names of all icons, in the order the caller gave them, passed to each launched
    * activity.
    */
   private ArrayList<String> mDashboardIconActivityNames = new ArrayList<String>();

   private List<Integer> mReflectedIconPositions = new ArrayList<Integer>();

   public DashboardIconAdapter(LayoutInflater pInflater, Activity pActivity)
   {
      mInflater = pInflater;
      mActivity = pActivity;
   }

   public void refreshAdapter(ArrayList<DashboardIcon> pDashboardIcons, int pDashboardPage)
   {

      // Keeps the caller's list itself, so the sort and the trimming below change the caller's
      // list too.
      mDashboardIconsPage1 = pDashboardIcons;
      mDashboardIconsPage2 = new ArrayList<DashboardIcon>();
      mDashboardIconActivityNames.clear();
      mReflectedIconPositions.clear();

      // Add all Modulepackagenames as extras to intent
      for(DashboardIcon dashboardIcon : mDashboardIconsPage1)
      {
         mDashboardIconActivityNames.add(dashboardIcon.getModulePackageName());
      }

      // Set ArrayList with the IconPositions of the reflected icons
      // The iconPosition start with 0
      mReflectedIconPositions.add(0);
      mReflectedIconPositions.add(1);
      mReflectedIconPositions.add(2);

      /** Sort the DashboardIcons due to their SortPositions */
      Collections.sort(mDashboardIconsPage1);

      // Sent before trimming, so the count covers every icon on both pages.
      Intent intent = new Intent();
      intent.setAction("de.evrirel.mmiapp.dashboardIconChangedBroadcast");
      intent.putExtra("dashboardIconsCount", pDashboardIcons.size());
      mActivity.sendBroadcast(intent);

      // Icons are moved from the end. With 12 icons, indices 11, 10 and 9 go to page 2 in that
      // order, and page 1 keeps 9.
      int i = mDashboardIconsPage1.size() - 1;

      // Move all icons beyond the ninth to the second page
      while (mDashboardIconsPage1.size() > 9)
      {
         mDashboardIconsPage2.add(mDashboardIconsPage1.get(i));
         mDashboardIconsPage1.remove(i);
         i--;
      }

      switch (pDashboardPage)
      {
         case 1:
            mDashboardIcons = mDashboardIconsPage1;
            break;
         case 2:
            // The loop above left page 2 in reverse order, so it is sorted again before it is
            // shown.
            Collections.sort(mDashboardIconsPage2);
            mDashboardIcons = mDashboardIconsPage2;
            break;
      }
   }

   @Override
   public int getCount()
   {
      // Throws if refreshAdapter has not yet set a page.
      return mDashboardIcons.size();
   }

   @Override
   public Object getItem(int position)
   {
      return mDashboardIcons.get(position);
   }

   @Override
   public long getItemId(int position)
   {
      return position;
   }

   /**
    * Static, so it is shared by every adapter instance; every click updates it, even a suppressed
    * one.
    */
   private static long lastClickTime;

   private static boolean isFastDoubleClick()
   {
      long time = System.currentTimeMillis();
      long timeD = time - lastClickTime;
      lastClickTime = time;
      // A click 1 to 399 ms after the previous one counts as a double click. For example, clicks
      // at 1000 and 1300 give 300, so the second is ignored. A gap of 0 ms is not suppressed.
      if (0 < timeD && 400 > timeD)
      {
         return true;
      }
      return false;
   } 
  
   /**
    * Chooses the tile background by the icon's activity name and its enabled flag in cn_settings,
    * which defaults to true. Three activity names have their own normal and disabled images, and
    * every other name gets the same image in both states.
    */
   private void setHuaweiselector(DashboardIcon dashboardIcon, ModuleOverviewImageView dashBoardButtonIcon) {
		SharedPreferences sp = mActivity.getSharedPreferences("cn_settings", Context.MODE_PRIVATE);
		boolean isEnable = sp.getBoolean(dashboardIcon.getActivity(), true);
		if (!isEnable) {
			if(dashboardIcon.getActivity().equals("cn.evrirel.rhmi.internetradio.MainActivity")) {
				dashBoardButtonIcon.setBackgroundResource(R.drawable.ir_module_icon_disabled);
			} else if(dashboardIcon.getActivity().equals("cn.evrirel.rhmi.lastmilenavigation.MainActivity")) {
				dashBoardButtonIcon.setBackgroundResource(R.drawable.lmn_module_icon_disabled);
			} else if(dashboardIcon.getActivity().equals("cn.evrirel.rhmi.sendpoitocar.MainActivity")) {
				dashBoardButtonIcon.setBackgroundResource(R.drawable.sptc_module_icon_disabled);
			} else {
				dashBoardButtonIcon.setBackgroundResource(R.drawable.cs_module_icon);	
			}
		} else {
			if(dashboardIcon.getActivity().equals("cn.evrirel.rhmi.internetradio.MainActivity")) {
				dashBoardButtonIcon.setBackgroundResource(R.drawable.ir_module_icon);
			} else if(dashboardIcon.getActivity().equals("cn.evrirel.rhmi.lastmilenavigation.MainActivity")) {
				dashBoardButtonIcon.setBackgroundResource(R.drawable.lmn_module_icon);
			} else if(dashboardIcon.getActivity().equals("cn.evrirel.rhmi.sendpoitocar.MainActivity")) {
				dashBoardButtonIcon.setBackgroundResource(R.drawable.sptc_module_icon);
			} else {
				dashBoardButtonIcon.setBackgroundResource(R.drawable.cs_module_icon);	
			}
		}
	}

   @Override
   public View getView(int pPosition, View pConvertView, ViewGroup pParent)
   {
      Pattern pattern = null;
      Matcher matcher = null;
      // find() succeeds when the device model string contains this pattern anywhere. It decides
      // between the per-activity backgrounds and the icon's own resource.
      pattern = Pattern.compile("HUAWEI");
      matcher = pattern.matcher(Build.MODEL);

      View ownView = null;
      DashboardIcon dashboardIcon = mDashboardIcons.get(pPosition);

      // A new tile is inflated only when there is no view to recycle. The else branch below resets
      // the state a recycled tile may still carry.
      if (pConvertView == null)
      {
         ownView = mInflater.inflate(R.layout.dashboard_icon_view, null);

         TextView universalTextView;
          
         if (dashboardIcon.getTitle() != null)
         {
            universalTextView = (TextView) ownView.findViewById(R.id.dashboard_button_text);
            universalTextView.setText(dashboardIcon.getTitle());
         }

         ModuleOverviewImageView dashBoardButtonIcon = (ModuleOverviewImageView) ownView.findViewById(R.id.dashboard_button_icon);

         // if the position equals one of the reflectedIconPositions, set the
         // icon reflected
         if (mReflectedIconPositions.contains(pPosition))
         {
            // Positions 0, 1 and 2 are listed in mReflectedIconPositions, so only the first three
            // tiles of a page are drawn reflected.
            dashBoardButtonIcon.setReflected(true);
         }

         // A resource id of 0 means no icon, and then neither the background nor the enabled state
         // is set.
         if (dashboardIcon.getIconResID() != 0)
         {

        	 if (matcher.find()) {
        		 setHuaweiselector(dashboardIcon,dashBoardButtonIcon);
        	 } else {
        		 dashBoardButtonIcon.setBackgroundResource(dashboardIcon.getIconResID());
        	 }
                 SharedPreferences mySharedPreferences = mActivity.getSharedPreferences("cn_settings", Context.MODE_PRIVATE);
                 boolean myBooleansharedPreferences = mySharedPreferences.getBoolean(dashboardIcon.getActivity(), true);
                 // The flag is read from cn_settings, keyed by the activity name and defaulting to
                 // true, so a tile is disabled only when that key was stored as false.
                 dashBoardButtonIcon.setEnabled(myBooleansharedPreferences);
        	 
         }
         


         if (dashboardIcon.getPackageName() != null && dashboardIcon.getActivity()!= null)
         {
            final ComponentName componentName = new ComponentName(dashboardIcon.getPackageName(), dashboardIcon.getActivity());

            dashBoardButtonIcon.setOnClickListener(new View.OnClickListener()
            {
               @Override
               public void onClick(View pV)
               {
                  L.d("onClickDashboardIcon: componentName = %s", componentName);
                  // The click is ignored when it comes within 400 ms of the previous click.
                  if (!isFastDoubleClick())
                  {
                     Intent intent = new Intent();
                     intent.setComponent(componentName);
                     // Passes the current list of module package names to the started component.
                     intent.putStringArrayListExtra("mDashboardIconActivityNames", mDashboardIconActivityNames);
                     mActivity.startActivity(intent);
                  }
               }
            });
         }

      }
      else
      {
         ownView = pConvertView;

         if (dashboardIcon.getTitle() != null)
         {
            ((TextView) ownView.findViewById(R.id.dashboard_button_text)).setText(dashboardIcon.getTitle());
         }

         ModuleOverviewImageView dashBoardButtonIcon = (ModuleOverviewImageView) ownView.findViewById(R.id.dashboard_button_icon);
         // Set on every reuse, because a recycled tile may have been reflected at another
         // position.
         dashBoardButtonIcon.setReflected(mReflectedIconPositions.contains(pPosition));

         if (dashboardIcon.getPackageName() != null && dashboardIcon.getActivity()!= null)
         {
            final ComponentName componentName = new ComponentName(dashboardIcon.getPackageName(), dashboardIcon.getActivity());

            dashBoardButtonIcon.setOnClickListener(new View.OnClickListener()
            {
               @Override
               public void onClick(View pV)
               {
                  L.d("onClickDashboardIcon: componentName = %s", componentName);
                  if (!isFastDoubleClick())
                  {
                     Intent intent = new Intent();
                     intent.setComponent(componentName);
                     intent.putStringArrayListExtra("mDashboardIconActivityNames", mDashboardIconActivityNames);
                     mActivity.startActivity(intent);
                  }
               }
            });
         }
         else
         {
            // Clears any listener the recycled tile kept from an icon it showed before.
            dashBoardButtonIcon.setOnClickListener(null);
         }
         if (dashboardIcon.getIconResID() != 0) {
            
        	if (matcher.find()) {
        		setHuaweiselector(dashboardIcon,dashBoardButtonIcon);
        	} else {
        		dashBoardButtonIcon.setBackgroundResource(dashboardIcon.getIconResID());
        	}
        	
               SharedPreferences mySharedPreferences = mActivity.getSharedPreferences("cn_settings", Context.MODE_PRIVATE);
               boolean myBooleansharedPreferences = mySharedPreferences.getBoolean(dashboardIcon.getActivity(), true);
               dashBoardButtonIcon.setEnabled(myBooleansharedPreferences);
           
         }
         
      }

      return ownView;
   }
}
