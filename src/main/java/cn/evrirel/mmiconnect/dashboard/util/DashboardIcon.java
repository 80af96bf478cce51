package cn.evrirel.mmiconnect.dashboard.util;

import android.graphics.drawable.Drawable;

import java.text.Collator;
import java.util.Locale;

/**
 * Dashboard tile model, ordered by sort position and, only on an exact tie, by title.
 */
public class DashboardIcon implements Comparable<DashboardIcon>
{

   /**
    * Captured once at class load, so a later locale change does not affect title ordering.
    */
   private static final Locale CURRENT_LOCALE = Locale.getDefault();

   private String mPackageName;
   private String mModulePackageName;
   private CharSequence mTitle;
   private Drawable mIcon;
   private int mIconResID;
   private String mActivity;
   private int mTheme;

   private double mSortPosition;

   private boolean mUsesGooglePlayServices;

   /**
    * @return the mPackageName
    */
   public String getPackageName()
   {
      return mPackageName;
   }

   /**
    * @param pPackageName the mPackageName to set
    */
   public void setPackageName(String pPackageName)
   {
      mPackageName = pPackageName;
   }

   /**
    * @return the mModulePackageName
    */
   public String getModulePackageName()
   {
      return mModulePackageName;
   }

   /**
    * @param pModulePackageName the mModulePackageName to set
    */
   public void setModulePackageName(String pModulePackageName)
   {
      mModulePackageName = pModulePackageName;
   }

   /**
    * @return the mTitle
    */
   public CharSequence getTitle()
   {
      return mTitle;
   }

   /**
    * @param pTitle the mTitle to set
    */
   public void setTitle(CharSequence pTitle)
   {
      mTitle = pTitle;
   }

   /**
    * @param pIcon the mIcon to set
    */
   public void setIcon(Drawable pIcon)
   {
      mIcon = pIcon;
   }

   public int getIconResID()
   {
      return mIconResID;
   }

   public void setIconResID(int pIconResID)
   {
      mIconResID = pIconResID;
   }

   /**
    * @return the mActivity
    */
   public String getActivity()
   {
      return mActivity;
   }

   /**
    * @param pActivity the mActivity to set
    */
   public void setActivity(String pActivity)
   {
      mActivity = pActivity;
   }

   /**
    * @param pTheme the mTheme to set
    */
   public void setTheme(int pTheme)
   {
      mTheme = pTheme;
   }

   /**
    * @return the mSortPosition
    */
   public double getSortPosition()
   {
      return mSortPosition;
   }

   /**
    * @param pSortPosition the mSortPosition to set
    */
   public void setSortPosition(double pSortPosition)
   {
      mSortPosition = pSortPosition;
   }

   public void setUsesGooglePlayServices(boolean pUsesGooglePlayServices)
   {
      mUsesGooglePlayServices = pUsesGooglePlayServices;
   }

   @Override
   public int compareTo(DashboardIcon mDashboardIcon)
   {
      int orderPosition = new Double(mDashboardIcon.getSortPosition()).compareTo(Double.valueOf(mSortPosition));
      if (orderPosition == 0)
      {
         // Both titles must then be non-null String instances, since Collator compares its
         // arguments as Strings.
         return compare(mDashboardIcon.getTitle(), mTitle);
      }
      else
      {
         return -orderPosition;
      }
   }

   private int compare(CharSequence charSequence, CharSequence charSequence1)
   {
      Collator collator = Collator.getInstance(CURRENT_LOCALE);
      // Tertiary strength makes case and accent differences count, so "Radio" and "radio" are not
      // equal.
      collator.setStrength(Collator.TERTIARY);
      int comparison = collator.compare(charSequence, charSequence1);
      return -comparison;
   }

}
