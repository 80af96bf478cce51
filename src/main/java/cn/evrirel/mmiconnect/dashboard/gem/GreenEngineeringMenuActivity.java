/*
 * Shows a placeholder screen: it inflates a shared demo layout, puts the fixed text
 * GreenEngineeringMenu into its text view, and turns on the action bar's Up arrow once the base
 * activity has been created.
 */
package cn.evrirel.mmiconnect.dashboard.gem;

import android.os.Bundle;
import android.widget.TextView;

import cn.evrirel.mmiconnect.dashboard.R;

import de.evrirel.sdk.userinterface.activity.BaseFragmentActivity;

public class GreenEngineeringMenuActivity extends BaseFragmentActivity
{

   @Override
   protected int getContentView()
   {
      return R.layout.demo_module;
   }

   @Override
   protected void onAfterActivityCreation(Bundle pSavedInstanceState)
   {
      super.onAfterActivityCreation(pSavedInstanceState);

      TextView modulTextView = (TextView) findViewById(R.id.demoModulTextView);
      modulTextView.setText("GreenEngineeringMenu");

      getActionBar().setDisplayHomeAsUpEnabled(true);
   }
   
}
