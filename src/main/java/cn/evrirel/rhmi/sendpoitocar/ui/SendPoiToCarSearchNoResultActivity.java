/*
 * Shows the screen for a search that found nothing, whose only action is a back area that closes
 * it. onCreate inflates the layout, then initID looks up the back view and initView gives it a
 * click listener that calls finish().
 */
package cn.evrirel.rhmi.sendpoitocar.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.evrirel.rhmi.sendpoitocar.R;

import de.evrirel.sdk.utility.logger.L;

/**
 * 没有搜索到结果的界面
 */

public class SendPoiToCarSearchNoResultActivity extends Activity {
    private static final String TAG = "(SP2C)";

    private RelativeLayout _sptc_back_search_no_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sptc_activity_search_no_result);
        // Must run before initView, which dereferences the field that initID sets.
        initID();
        initView();
    }

    private void initID() {
        L.i(TAG + "initID()");
        _sptc_back_search_no_result = (RelativeLayout) findViewById(R.id._sptc_back_search_no_result);
    }

    private void initView() {
        L.i(TAG + "initView()");

        _sptc_back_search_no_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
