/*
 * Builds a dashboard grid of module activities found by asking the package manager for the
 * "cn.evrirel.mmiconnect.Modul" intent action, and keeps the set of shown modules in sync with
 * broadcasts. onAttach registers DashboardReceiver for "de.evrirel.mmiapp.dashboardbroadcast".
 * Each broadcast names a module activity and a show flag, and updateAppList adds or removes that
 * module's ResolveInfo in mAppsList and redraws the grid. onCreateView restores the shown modules
 * from the "moduleNameList" string set in the default preferences, and onDetach saves the current
 * list back. A UserEvent is posted on view creation, and the subscriber answers a UserEvent by
 * broadcasting "cn.evrirel.mmiconnect.modulebroadcast".
 */
package cn.evrirel.mmiconnect.dashboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import cn.evrirel.mmiconnect.dashboard.util.DashboardIcon;
import cn.evrirel.mmiconnect.dashboard.util.DashboardIconAdapter;

import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

import de.evrirel.sdk.userinterface.fragment.BaseSupportFragment;
import de.evrirel.sdk.utility.event.EventManager;
import de.evrirel.sdk.utility.event.UserEvent;
import de.evrirel.sdk.utility.injection.InjectionBroadcastReceiver;
import de.evrirel.sdk.utility.logger.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

public class ModuleOverviewFragment extends BaseSupportFragment {
	
	
	@Inject protected EventManager mEventManager;

	/**
	 * An inner class, so it reads and changes mAppsList and mDashboardGrid directly.
	 */
	private DashboardReceiver mDashboardReceiver = new DashboardReceiver();
    private SharedPreferences mSharedPreferences;
    private DashboardGrid mDashboardGrid = new DashboardGrid();
	private List<String> mModuleNameList = null;
	/**
	 * Stays null until onCreateView runs; the receiver and onDetach check for null to tell whether
	 * views were ever built.
	 */
	private List<ResolveInfo> mAppsList;
    
    @Produce
	public UserEvent produceUserEvent()
	{
		return new UserEvent();
	}
    
	@Inject
	public ModuleOverviewFragment() {
	}	
	
	
	
	/**
	 * init must run before getModuleMap or drawDashboardGridView, because mActivity, gridview, the
	 * adapter and the map are only set there.
	 */
	private static class DashboardGrid {
		private Activity mActivity;
		
		private GridView gridview;
		private Map<String, ResolveInfo> mAppMap;
		
		private DashboardIconAdapter dashboardIconAdapter;
		
		private List<ResolveInfo> mResolveInfoList;
		public View mModuleoverviewFragmentView;

		public DashboardGrid() {}
		
		
		
		public List<ResolveInfo> getModuleList()
		{
			// The query result is cached in this DashboardGrid, so modules installed later are not
			// found again.
			if(mResolveInfoList == null)
			{
				Intent mainIntent = new Intent("cn.evrirel.mmiconnect.Modul", null);
				mResolveInfoList = mActivity.getPackageManager().queryIntentActivities(mainIntent, PackageManager.GET_META_DATA);
			}
			return mResolveInfoList;
		}

		public Map<String, ResolveInfo> getModuleMap()
		{
			return mAppMap;
		}

		public void setModuleMap()
		{
			mAppMap = new HashMap<String, ResolveInfo>();
			List<ResolveInfo> tempModule = getModuleList();
			for(ResolveInfo info : tempModule)
			{
				// Keyed by activity class name; if two packages declare the same name, the later
				// entry overwrites the earlier one.
				mAppMap.put(info.activityInfo.name , info);
			}
		}

		public void init(Activity pActivity, View pModuleoverviewFragmentView)
		{
			mActivity = pActivity;
			mModuleoverviewFragmentView = pModuleoverviewFragmentView;
			gridview = (GridView) mModuleoverviewFragmentView.findViewById(R.id.gridview);
			dashboardIconAdapter = new DashboardIconAdapter((LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE), mActivity);

			
			
			setModuleMap();
		}
		
		public View drawDashboardGridView(List<ResolveInfo> pAppsList)
		{
			dashboardIconAdapter.refreshAdapter(createDashboardIconsArray(pAppsList), 1);
			gridview.setAdapter(dashboardIconAdapter);
			((DashboardIconAdapter) gridview.getAdapter()).notifyDataSetChanged();
			gridview.invalidateViews();
			
			return mModuleoverviewFragmentView;
		}
		
		
		
		/**
		 * Null entries are skipped. They appear in the list when a stored or broadcast name has no
		 * match in the module map.
		 */
		private ArrayList<DashboardIcon> createDashboardIconsArray(List<ResolveInfo> pAppsList)
		{
			ArrayList<DashboardIcon> dashboardIcons = new ArrayList<DashboardIcon>();
			
			for(ResolveInfo info : pAppsList)
			{
				if(info != null)
				{
					DashboardIcon dashboardIcon = new DashboardIcon();
					dashboardIcon.setPackageName(info.activityInfo.packageName);
					dashboardIcon.setTitle(info.activityInfo.loadLabel(mActivity.getPackageManager()));
					dashboardIcon.setIcon(info.activityInfo.loadIcon(mActivity.getPackageManager()));
					dashboardIcon.setIconResID(info.activityInfo.icon);
					dashboardIcon.setActivity(info.activityInfo.name);
					dashboardIcon.setTheme(info.activityInfo.theme);
					
					Bundle metaData = info.activityInfo.metaData;
						
					// Without metadata the icon keeps its defaults; with metadata, missing keys
					// read as 0, null and false.
					if(metaData != null)
					{		
						dashboardIcon.setSortPosition(metaData.getInt("sortPosition")); 
						dashboardIcon.setModulePackageName(metaData.getString("modulePackageName"));
						dashboardIcon.setUsesGooglePlayServices(metaData.getBoolean("usesGooglePlayServices"));
					}
					else
					{
						L.e("metaData = null");
					}
					
					dashboardIcons.add(dashboardIcon);
				}
			}
			
			return dashboardIcons;
		}
	};
	 
	@Override
	public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState)
	{
		super.onCreateView(pInflater, pContainer, pSavedInstanceState);
		
		mEventManager.post(produceUserEvent());
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        mModuleNameList = new ArrayList<String>();

		// Inflated without a parent; init then finds the grid, builds the adapter and fills the
		// module map.
		mDashboardGrid.init(getActivity(),pInflater.inflate(R.layout.moduleoverviewfragment_view, null) );

		mAppsList = new ArrayList<ResolveInfo>();


		boolean isModulSetd = mSharedPreferences.contains("moduleNameList");
		// An empty default means that on first use no modules are shown. The stored set is copied
		// into the list and never changed in place.
		Set<String> moduleSet = mSharedPreferences.getStringSet("moduleNameList", new HashSet<String>());
		if(moduleSet != null) {
			mModuleNameList.addAll(moduleSet);
			
			for(String module : mModuleNameList) {
				// Each saved name goes through the same path as a broadcast, so three saved names
				// cause three redraws. A name that is no longer installed adds a null entry, which
				// drawing and saving both skip.
				mDashboardReceiver.updateAppList(true, module);
			}
		}

		return mDashboardGrid.mModuleoverviewFragmentView;
	}
	
	
	@Override
	public void onResume()
	{	
		L.d("DashboardActivity: onResume");
		super.onResume();
		
		// Refreshes the existing adapter on return; the adapter is set on the first redraw.
		if(mDashboardGrid.gridview.getAdapter() != null)
			((DashboardIconAdapter) mDashboardGrid.gridview.getAdapter()).notifyDataSetChanged();
	}
	
	@Override
	public void onPause()
	{	
		L.d("DashboardActivity: onPause");
		super.onPause();
	}
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
	}
	
	
	
	@Override
	public void onAttach(Activity pActivity) {
		super.onAttach(pActivity);
		IntentFilter filter = new IntentFilter("de.evrirel.mmiapp.dashboardbroadcast");
		// Registered on the activity, and paired with the unregister in onDetach.
		pActivity.registerReceiver(mDashboardReceiver, filter);
	}



	@Override
	public void onDetach() {
		getActivity().unregisterReceiver(mDashboardReceiver);
		// If the view was never created there is nothing to save, so only the base detach runs.
		if (mAppsList == null) {
			super.onDetach();
			return;
		}
        // Saved as a set of activity names, so the order of the shown modules is not kept; on
        // restore they come back in the set's iteration order.
        mModuleNameList.clear();
		
		for(ResolveInfo resolveInfo:mAppsList) 
		{
			if(resolveInfo != null)
			{
				mModuleNameList.add(resolveInfo.activityInfo.name);
			}
		}


		Set<String> moduleSet = new HashSet<String>(mModuleNameList);

		mSharedPreferences.edit().putStringSet("moduleNameList", moduleSet).commit();
        super.onDetach();
	}
	
	
	@Subscribe
	public void onEvent(UserEvent pEvent)
	{
		Intent intent = new Intent();
		intent.setAction("cn.evrirel.mmiconnect.modulebroadcast");
		getActivity().sendBroadcast(intent);
	}

	public class DashboardReceiver extends InjectionBroadcastReceiver {
		@Override
		protected void handleReceive(Context pContext, Intent pIntent) {
			L.v("DashboardReceiver.handleReceive(): pIntent = %s, pIntent.getExtras = %s", pIntent, pIntent.getExtras());
			
			// A broadcast without the extra counts as "hide", so the named module is removed.
			Boolean showModuleOnDashboard = pIntent.getBooleanExtra("showModuleOnDashboard", false);
			String moduleName = pIntent.getStringExtra("moduleActivity");
			
			L.v("DashboardReceiver.handleReceive(): moduleName = %s", moduleName);
			if (mAppsList == null) {
				return;
			}
			updateAppList(showModuleOnDashboard, moduleName);
		}

		
		protected void updateAppList(Boolean pShowModuleOnDashboard, String pModuleName)
		{
				Map<String, ResolveInfo> mAppMap = mDashboardGrid.getModuleMap();
				if(pShowModuleOnDashboard)
				{

					// The contains check keeps duplicates out; for an unknown name get returns
					// null, which is added at most once.
					if(mAppsList.contains(mAppMap.get(pModuleName)) == false)
					{
						mAppsList.add(mAppMap.get(pModuleName));
					}
				}
				else
				{
					// An unknown name removes one null entry, if there is one; nothing else
					// changes.
					mAppsList.remove(mAppMap.get(pModuleName));
				}
		
		
			// Every update rebuilds all icons from the full list, not only the changed one.
			mDashboardGrid.drawDashboardGridView(mAppsList);
		}
	}
}
