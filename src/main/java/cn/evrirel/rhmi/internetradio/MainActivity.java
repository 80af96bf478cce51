/*
 * Welcome screen that wires four views to click handlers. Tapping the background closes the
 * screen, and the other three open the help, favorites and search screens through explicit
 * intents. Every handler first passes through one debounce check, whose last-click time is static
 * and so shared by all buttons and all instances of this activity.
 */
package cn.evrirel.rhmi.internetradio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evrirel.rhmi.internetradio.ui.InternetRadioFavoritesListActivity;
import cn.evrirel.rhmi.internetradio.ui.InternetRadioHelpActivity;
import cn.evrirel.rhmi.internetradio.ui.InternetRadioSearchActivity;

import de.evrirel.sdk.utility.logger.L;

public class MainActivity extends Activity {
	private static final String TAG = "(IR)";

	private Context mContext;
	private ImageButton _ir_ib_search_welecome;
	private RelativeLayout _ir_rl_welecome;
	private Button _ir_bt_favorites_management;
	private ImageView _ir_iv_help_welecome;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_internet_radio_welecome);

		// Kept as a field because, inside the anonymous listeners, this refers to the listener
		// rather than the activity.
		mContext = this;

		// initID must run before initView, since initView sets listeners on the views found here
		// and would hit null fields otherwise.
		initID();
		initView();
	}

	private void initID() {
		L.i(TAG + "initID()");

		_ir_iv_help_welecome = (ImageView) findViewById(R.id._ir_iv_help_welecome);

		_ir_rl_welecome = (RelativeLayout) findViewById(R.id._ir_rl_welecome);

		_ir_ib_search_welecome = (ImageButton) findViewById(R.id._ir_ib_search_welecome);

		_ir_bt_favorites_management = (Button) findViewById(R.id._ir_bt_favorites_management);

	}

	private void initView() {
		L.i(TAG + "initView()");
		_ir_rl_welecome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isFastDoubleClick()) {
					return;
				}

				finish();
			}
		});

		_ir_iv_help_welecome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isFastDoubleClick()) {
					return;
				}

				// The action comes from a string resource, but setClass makes the intent explicit,
				// so the help activity is always the target.
				Intent intent = new Intent(
						getString(R.string.internet_radio_app_name_qingting));
				intent.setClass(mContext, InternetRadioHelpActivity.class);

				L.i(TAG + "startActivity(InternetRadioHelpActivity)");
				startActivity(intent);
			}
		});

		_ir_bt_favorites_management.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isFastDoubleClick()) {
					return;
				}

				Intent intent = new Intent();
				intent.setClass(mContext,
						InternetRadioFavoritesListActivity.class);

				L.i(TAG + "startActivity(InternetRadioFavoritesListActivity)");
				startActivity(intent);
			}
		});

		_ir_ib_search_welecome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isFastDoubleClick()) {
					return;
				}

				Intent intent = new Intent();
				intent.setClass(mContext, InternetRadioSearchActivity.class);

				L.i(TAG + "startActivity(InternetRadioSearchActivity)");
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Static, so a tap on any button, in any instance, starts the same 400 ms window.
	 */
	private static long lastClickTime;
	public static final int REQUEST_CODE = 101;
	public static final int CHANNEL_FAVORITE_RESULT_CODE = 102;
	public static final int CHANNEL_UNFAVORITE_RESULT_CODE = 103;
	public static final String CHANNEL = "CHANNEL";
	public static final String CHANNELRESULT = "RESULTCHANNEL";

	/**
	 * The timestamp is updated even when a click is rejected, so a burst of taps each under 400 ms
	 * apart stays blocked. Example: clicks at 1000 and 1300 ms give timeD 300, so the second is
	 * ignored; a click at 1800 gives 500 and is accepted. The first click compares against 0 and
	 * passes, and a clock moving backwards gives a negative timeD, which also passes.
	 */
	private static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		lastClickTime = time;
		if (0 < timeD && timeD < 400) {
			return true;
		}

		return false;
	}
}
