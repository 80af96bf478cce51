/*
 * Shows a grid of module activities, found by querying the package manager for one intent action,
 * and keeps which of them appear in default shared preferences. onAttach registers a broadcast
 * receiver, and onCreateView then inflates the view and restores the saved activity names through
 * that receiver's add path. Each later broadcast adds or removes one module and redraws the grid.
 * onDetach unregisters the receiver and writes the shown names back. The receiver, the grid helper
 * and the lifecycle methods all share mAppsList.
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

import com.squareup.otto.Subscribe;

import de.evrirel.sdk.userinterface.fragment.BaseSupportFragment;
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

public class ModuleOverviewFragment2 extends BaseSupportFragment {

  /**
   * init must run before drawDashboardGridView or getModuleMap; until then gridview, the adapter
   * and the map are null.
   */
  private static class DashboardGrid {

    private Activity mActivity;

    private DashboardIconAdapter dashboardIconAdapter;

    private GridView gridview;

    private List<ResolveInfo> mResolveInfoList;

    public  View mModuleoverviewFragmentView;

    private Map<String, ResolveInfo> mAppMap;

    /**
     * @return the moduleList
     */
    public List<ResolveInfo> getModuleList() {

      // The query runs once per DashboardGrid and later calls return the cached list, so modules
      // installed afterwards appear only in a new fragment instance.
      if (mResolveInfoList == null) {
        PackageManager lPackageManager = mActivity.getPackageManager();
        // Get all the available Modules
        Intent lMainIntent = new Intent("cn.evrirel.mmiconnect.Modul", null);
        // GET_META_DATA fills activityInfo.metaData, which createDashboardIconsArray reads.
        mResolveInfoList = lPackageManager.queryIntentActivities(lMainIntent, PackageManager.GET_META_DATA);

      }
      return mResolveInfoList;
    }

    public  Map<String, ResolveInfo> getModuleMap() {
      return mAppMap;
    }

    public void setModuleMap() {
      this.mAppMap = new HashMap<String, ResolveInfo>();

      for (ResolveInfo resolveInfo : getModuleList()) {
        // Keyed by activity class name; if two entries share a name, the later one replaces the
        // earlier.
        this.mAppMap.put(resolveInfo.activityInfo.name, resolveInfo);
      }
    }

    public void init(Activity pActivity, View pModuleoverviewFragmentView) {
      this.mActivity = pActivity;
      this.mModuleoverviewFragmentView = pModuleoverviewFragmentView;

      this.gridview = (GridView) mModuleoverviewFragmentView.findViewById(R.id.gridview);


      LayoutInflater lInflater = (LayoutInflater) this.mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      dashboardIconAdapter = new DashboardIconAdapter(lInflater, this.mActivity);

      // The map is built here so that updateAppList can turn names into ResolveInfo entries.
      setModuleMap();
    }

    public View drawDashboardGridView(List<ResolveInfo> pAppsList) {
      ArrayList<DashboardIcon> lDashboardIconList = createDashboardIconsArray(pAppsList);
      dashboardIconAdapter.refreshAdapter(lDashboardIconList, 2);

      // The same adapter instance is set again on each redraw, after its data was replaced just
      // above.
      gridview.setAdapter(dashboardIconAdapter);

      // notify the data set has changed
      ((DashboardIconAdapter) gridview.getAdapter()).notifyDataSetChanged();
      // redraw the gridview
      gridview.invalidateViews();
      return mModuleoverviewFragmentView;

    }

    private ArrayList<DashboardIcon> createDashboardIconsArray(List<ResolveInfo> pAppsList) {
      ArrayList<DashboardIcon> lDashboardIconList = new ArrayList<DashboardIcon>();

      for (ResolveInfo ri : pAppsList) {
        // Null entries reach this list when a name was not found in the module map; they get no
        // icon.
        if (ri != null) {
          DashboardIcon lDashboardIcon = new DashboardIcon();

          // Set the DashboardIcon data
          lDashboardIcon.setPackageName(ri.activityInfo.packageName);
          lDashboardIcon.setTitle(ri.activityInfo.loadLabel(mActivity.getPackageManager()));
          lDashboardIcon.setIcon(ri.activityInfo.loadIcon(mActivity.getPackageManager()));
          lDashboardIcon.setIconResID(ri.activityInfo.icon);
          lDashboardIcon.setActivity(ri.activityInfo.name);
          lDashboardIcon.setTheme(ri.activityInfo.theme);

          Bundle lMetaData = ri.activityInfo.metaData;
          // Missing keys yield Bundle defaults: false, null and 0, so a module without
          // sortPosition sorts as 0.
          if (lMetaData != null) {
            boolean usesGooglePlayServices = lMetaData.getBoolean("usesGooglePlayServices");
            String modulePackageName = lMetaData.getString("modulePackageName");
            int sortPosition = lMetaData.getInt("sortPosition");

            lDashboardIcon.setSortPosition(sortPosition);
            lDashboardIcon.setModulePackageName(modulePackageName);
            lDashboardIcon.setUsesGooglePlayServices(usesGooglePlayServices);

          } else {
            // The icon is still added, without a sort position, module package name or Play
            // Services flag.
            L.e("metaData = null");
          }
          lDashboardIconList.add(lDashboardIcon);
        }
      }

      return lDashboardIconList;

    }
  }

  /**
   * One grid per fragment instance, so the module query is cached for the fragment's lifetime.
   */
  private DashboardGrid mDashboardGrid = new DashboardGrid();


  /**
   * Filled only to restore names in onCreateView and to save them in onDetach.
   */
  private List<String> mModuleNameList; // a list of modulenames from

  // prefs

  private SharedPreferences mSharedPreferences;

  /**
   * Stays null until onCreateView, which is how the receiver knows the grid is not ready.
   */
  private List<ResolveInfo> mAppsList; // the modules shown on the dashboard

  private DashboardReceiver mDashboardReceiver = new DashboardReceiver();


  private class DashboardReceiver extends InjectionBroadcastReceiver {

    @Override
    protected void handleReceive(Context pContext, Intent pIntent) {
      L.v("DashboardReceiver.handleReceive(): pIntent = %s, pIntent.getExtras = %s", pIntent, pIntent.getExtras());

      // A missing extra reads as false and is treated as a removal.
      boolean showModuleOnDashboard = pIntent.getBooleanExtra("showModuleOnDashboard", false);
      String lModuleName = pIntent.getStringExtra("moduleActivity");
      L.v("DashboardReceiver.handleReceive(): moduleName = %s", lModuleName);

      // Broadcasts arriving between onAttach and onCreateView are dropped.
      if (mAppsList == null) {
        return;
      }
      updateAppList(showModuleOnDashboard, lModuleName);

    }

    protected void updateAppList(Boolean pShowModuleOnDashboard, String pModuleName) {
      Map<String, ResolveInfo> lAppMap = mDashboardGrid.getModuleMap();

      // add the app
      if (pShowModuleOnDashboard) {

        // For an unknown name get returns null; the first time, contains(null) is false, so one
        // null entry is added.
        if (!mAppsList.contains(lAppMap.get(pModuleName))) {
          mAppsList.add(lAppMap.get(pModuleName));
        }
      }
      // remove the app
      else {
        // ArrayList.remove drops only the first matching entry; a name not in the map removes a
        // null entry.
        mAppsList.remove(lAppMap.get(pModuleName));
      }

      // redraw the dashboard fragment
      mDashboardGrid.drawDashboardGridView(mAppsList);

    }

  };

  @Inject
  public ModuleOverviewFragment2() {
    // required constructor
  }


  @Override
  public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
    super.onCreateView(pInflater, pContainer, pSavedInstanceState);

    mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());



    mModuleNameList = new ArrayList<String>();

    // The helper holds the inflated view, which becomes this fragment's root view.
    mDashboardGrid.init(getActivity(), pInflater.inflate(R.layout.moduleoverviewfragment_view, null));

    // A fresh list on each onCreateView drops earlier entries; they come back only from
    // preferences.
    mAppsList = new ArrayList<ResolveInfo>();

    // load the saved list of ModuleNames to mAppsList.
    if (mSharedPreferences.contains("moduleNameList")) {
      Set<String> emptyStringSet = new HashSet<String>();
      // The stored set is a HashSet, so the restored order may differ from the order in which
      // modules were added.
      Set<String> moduleNameListFromSharedPreferneces = mSharedPreferences.getStringSet(
          "moduleNameList", emptyStringSet);

      if (moduleNameListFromSharedPreferneces != null) {
        // Contents are copied into the list rather than keeping the set returned by preferences.
        mModuleNameList.addAll(moduleNameListFromSharedPreferneces);
        for (String moduleName : mModuleNameList) {
          // Each saved name causes one redraw; with three saved names the grid is drawn three
          // times.
          mDashboardReceiver.updateAppList(true, moduleName);
        }
      }
    }

    return mDashboardGrid.mModuleoverviewFragmentView;
  }


  @Override
  public void onResume() {
    L.d("DashboardActivity: onResume");

    super.onResume();

    // notify GridView that the data changed, the Adapter will update the gridview view

    DashboardIconAdapter lAdapter = ((DashboardIconAdapter) mDashboardGrid.gridview.getAdapter());
    // The adapter is null when nothing has been drawn, for example when no names were saved.
    if (lAdapter != null) {
      lAdapter.notifyDataSetChanged();
    }

  }

  @Override
  public void onPause() {
    L.d("DashboardActivity: onResume");
    super.onPause();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void onAttach(Activity pActivity) {
    super.onAttach(pActivity);

    // Registered in onAttach, before onCreateView, and paired with the unregister call in
    // onDetach.
    pActivity.registerReceiver(mDashboardReceiver, new IntentFilter("de.evrirel.mmiapp.dashboardbroadcast"));
  }

  @Override
  public void onDetach() {
    // Unregistered before super.onDetach, while getActivity still returns the activity.
    getActivity().unregisterReceiver(mDashboardReceiver);

    // Without a created view there is no list to save, so the stored names are left as they were.
    if (mAppsList == null) {
      super.onDetach();
      return;
    }
    // The names are rebuilt from the current dashboard so that removed modules are not saved
    // again.
    mModuleNameList.clear();
    // Save the active ModuleNames in a shared preference list.
    for (ResolveInfo module : mAppsList) {
      // don't remove the 'null' from datatype ResolveInfo -
      // list can have 'null' values !!!!
      if (module != null) {
        mModuleNameList.add(module.activityInfo.name);
      }
    }

    // A HashSet drops duplicate names; commit writes the preferences synchronously.
    Set<String> moduleNameList = new HashSet<String>(mModuleNameList);
    mSharedPreferences.edit().putStringSet("moduleNameList", moduleNameList).commit();

    super.onDetach();
  }

  @Subscribe
  public void onEvent(UserEvent pEvent) {
    // Each UserEvent becomes a module broadcast with no extras.
    Intent intent = new Intent();
    intent.setAction("cn.evrirel.mmiconnect.modulebroadcast");
    getActivity().sendBroadcast(intent);
  }

}
