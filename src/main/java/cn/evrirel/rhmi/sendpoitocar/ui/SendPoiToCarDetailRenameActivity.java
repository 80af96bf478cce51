/*
 * Shows one POI, passed in the launching intent under "RENAME_POI", as a marker on a map, with two
 * text fields for editing its name and note. onCreate looks up the views and commits the map
 * fragment, then initView fills the fields and state from the POI and attaches the listeners;
 * onStart later places the marker on that fragment. The text watchers keep reName and reNote in
 * step with the fields, and each clear button is visible only while its field has text. Saving
 * sends both values through SendPoiToCarApi, writes them into the POI and returns it to the
 * caller; onDestroy closes the API object.
 */
package cn.evrirel.rhmi.sendpoitocar.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.evrirel.rhmi.autonaviservices.maps.AALAutoNaviMapFragmentFactory;
import cn.evrirel.rhmi.sendpoitocar.R;
import cn.evrirel.rhmi.sendpoitocar.api.SendPoiToCarApi;
import cn.evrirel.rhmi.sendpoitocar.api.gson.POI;

import de.evrirel.sdk.userinterface.fragment.AALMapFragment;
import de.evrirel.sdk.utility.logger.L;
import de.evrirel.sdk.utility.maps.AALCameraPosition;
import de.evrirel.sdk.utility.maps.AALMarker;

public class SendPoiToCarDetailRenameActivity extends FragmentActivity {
	/**
	 * TAG is joined directly to each log message, with no separator.
	 */
	private final static String TAG = "(SP2C)";
	private final static String CLEAR_CONTENT = "";
	/**
	 * Time of the previous isFastDoubleClick call, in milliseconds; it is static, so every
	 * instance of this activity shares it.
	 */
	private static long lastClickTime;
	private Context mContext;
	private SendPoiToCarApi mSendPoiToCarApi;
	private POI renamePoi;
	private AALMapFragment mapFragment;
	private EditText _sptc_ll_my_contact_content1, _sptc_ll_my_contact_content2;
	private ImageButton _sptc_ib_my_contact_content1_clear, _sptc_ib_my_contact_content2_clear;
	private RelativeLayout _sptc_rl_my_contact_send_rename_note,_sptc_rl_back_my_contact_rename_note;
	/**
	 * reName_original keeps the POI's starting name so that an emptied name field can fall back to
	 * it on save. reName and reNote mirror the current field text. All three start as empty
	 * strings and are never set to null, so the save handler can call isEmpty() on them directly.
	 */
	private String reName_original = CLEAR_CONTENT, reName = CLEAR_CONTENT, reNote = CLEAR_CONTENT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sptc_activity_rename_note);
		L.i(TAG + "onCreate()");
		initID();
		initView();
	}

	/**
	 * Must run before initView, which dereferences renamePoi and every view field assigned here.
	 */
	private void initID() {
		L.i(TAG + "initID()");

		mContext = this;
		mSendPoiToCarApi = new SendPoiToCarApi(mContext);
		// The launching intent must carry a POI under "RENAME_POI", because initView reads it
		// without a null check.
		renamePoi = (POI) getIntent().getSerializableExtra("RENAME_POI");
		//调用AAM地图 
		setAudiMapFragment();
		_sptc_rl_my_contact_send_rename_note = (RelativeLayout) findViewById(R.id._sptc_rl_send_rename_note);
		_sptc_ll_my_contact_content1 = (EditText) findViewById(R.id._sptc_ll_rename_note_content1);
		_sptc_ib_my_contact_content1_clear = (ImageButton) findViewById(R.id._sptc_ib_rename_note_content1_clear);
		_sptc_ll_my_contact_content2 = (EditText) findViewById(R.id._sptc_ll_rename_note_content2);
		_sptc_ib_my_contact_content2_clear = (ImageButton) findViewById(R.id._sptc_ib_rename_note_content2_clear);
		_sptc_rl_back_my_contact_rename_note=(RelativeLayout) findViewById(R.id._sptc_rl_back_rename_note);

	}

	private void initView() {
		L.i(TAG + "initView()");

		_sptc_rl_back_my_contact_rename_note.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {	
				finish();
			}
		});
		L.i(TAG + "renamePoi.getName() = %s", renamePoi.getName());
		// reName and reName_original are set only in this branch, so a POI with no name leaves
		// both as empty strings.
		if (renamePoi.getName() == null || renamePoi.getName().length() == 0 || renamePoi.getName().equals("")) {
			_sptc_ib_my_contact_content1_clear.setVisibility(View.INVISIBLE);
		} else {
			_sptc_ib_my_contact_content1_clear.setVisibility(View.VISIBLE);
			reName = renamePoi.getName();
			reName_original = renamePoi.getName();
		}
		L.i(TAG + "renamePoi.getNote() = %s", renamePoi.getNote());
		if (renamePoi.getNote() == null || renamePoi.getNote().length() == 0 || renamePoi.getNote().equals("")) {
			_sptc_ib_my_contact_content2_clear.setVisibility(View.INVISIBLE);
		} else {
			_sptc_ib_my_contact_content2_clear.setVisibility(View.VISIBLE);
			reNote = renamePoi.getNote();
		}
		_sptc_rl_my_contact_send_rename_note.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving is refused only when both fields are empty. For example, a cleared name
				// with the note "gate B" passes, and the name then reverts to reName_original.
				if (reName.isEmpty() && reNote.isEmpty()) {
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.android_sendpoitocar_rename_note_saved_ok_unsuccessful),
							Toast.LENGTH_LONG).show();
				} else {
					// An emptied name field is replaced by the starting name. If the POI began
					// with no name, reName_original is "", so an empty name is still sent.
					if (reName.isEmpty()) {
						reName = reName_original;
					}
					
					// Both calls are always made, even when only one value changed, and a cleared
					// note is sent as "".
					mSendPoiToCarApi.renamePoi(renamePoi.getId(), reName);
					mSendPoiToCarApi.addNote(renamePoi.getId(), reNote);

					// The POI is updated here so that the object returned to the caller carries
					// the edited values.
					renamePoi.setName(reName);
					renamePoi.setNote(reNote);
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.android_sendpoitocar_rename_note_saved_ok_success),
							Toast.LENGTH_LONG).show();
					closeKeyBoard();
					// The caller gets result code RENAME_NOTE_RESULT and the edited POI under
					// "RENAME_NOTE_RESULT_DETAIL"; leaving by back or the back button sets no
					// result.
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("RENAME_NOTE_RESULT_DETAIL", renamePoi);
					intent.putExtras(bundle);
					// 设置返回数据 
					setResult(SendPoiToCarDetailActivity.RENAME_NOTE_RESULT, intent);
					finish();
				}
			}
		});

		setclearButtonListener();
		// The fields are filled before the watchers are attached, so this initial fill does not go
		// through them; that is why initView seeds reName and reNote from the POI itself. The
		// cursor is placed at the end of the name.
		_sptc_ll_my_contact_content1.setText(renamePoi.getName());
	    _sptc_ll_my_contact_content1.setSelection(_sptc_ll_my_contact_content1.getText().length()); 
		_sptc_ll_my_contact_content2.setText(renamePoi.getNote());
		_sptc_ll_my_contact_content1.addTextChangedListener(setNameWatcher());
		_sptc_ll_my_contact_content2.addTextChangedListener(setNoteWatcher());

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a back press finishes the activity; auto-repeat events from a
		// held key go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void setclearButtonListener() {
		_sptc_ib_my_contact_content1_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (_sptc_ib_my_contact_content1_clear.getVisibility() == View.VISIBLE) {
					// setText fires the name watcher, which also hides the button and sets reName
					// to "", so the save handler then sees an empty name.
					_sptc_ll_my_contact_content1.setText(CLEAR_CONTENT);
					_sptc_ib_my_contact_content1_clear.setVisibility(View.INVISIBLE);
				}
			}
		});
		_sptc_ib_my_contact_content2_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (_sptc_ib_my_contact_content2_clear.getVisibility() == View.VISIBLE) {
					_sptc_ll_my_contact_content2.setText(CLEAR_CONTENT);
					_sptc_ib_my_contact_content2_clear.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	private TextWatcher setNameWatcher() {
		return new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				L.i(TAG + "setNameWatcher()" + "onTextChanged,s=%s,start=%s,before=%s,count=%s",
						s, start, before, count);
				// The clear button follows the field: it is hidden when the text is empty and
				// shown otherwise.
				if (s.length() == 0) {
					_sptc_ib_my_contact_content1_clear.setVisibility(View.INVISIBLE);
				} else {
					_sptc_ib_my_contact_content1_clear.setVisibility(View.VISIBLE);
				}
				// reName follows every edit, so the save handler uses it instead of reading the
				// EditText.
				reName = s.toString();

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
	}

	private TextWatcher setNoteWatcher() {
		return new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				L.i(TAG + "setNoteWatcher()" + ".onTextChanged,s=%s,start=%s,before=%s,count=%s",
						s, start, before, count);
				if (s.length() == 0) {
					_sptc_ib_my_contact_content2_clear.setVisibility(View.INVISIBLE);
				} else {
					_sptc_ib_my_contact_content2_clear.setVisibility(View.VISIBLE);
				}
				// Same rule as the name watcher, applied to the note field, its clear button and
				// reNote.
				reNote = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};
	}

	/**
	 * Creates the map fragment and swaps it into the layout's map container. Pending fragment
	 * transactions are flushed first. commitAllowingStateLoss does not throw if the activity state
	 * has already been saved.
	 */
	private void setAudiMapFragment() {
		@SuppressWarnings("deprecation")
		final AALAutoNaviMapFragmentFactory mapFragmentFactory = new AALAutoNaviMapFragmentFactory();
		mapFragment = mapFragmentFactory.getMapFragment();
		getSupportFragmentManager().executePendingTransactions();

		getSupportFragmentManager().beginTransaction()
				.replace(R.id._sptc_map_fl_amap_rename_note, mapFragment)
				.commitAllowingStateLoss();
	}

	@Override
	protected void onStart() {
		super.onStart();
		setPOIPoint();
	}

	private void setPOIPoint() {

		// Runs on every onStart, so each return to this activity adds a marker for the POI.
		AALMarker aalMarker = mapFragment.addMarker(mSendPoiToCarApi.getMapMarkerOptions(renamePoi,
				-1, true));
		AALCameraPosition cameraPosition = mapFragment.getMap().getCameraPosition();
		// Moves the camera onto the marker while keeping the current tilt, zoom and bearing.
		mapFragment.getMap()
				.animateCamera(
						new AALCameraPosition(cameraPosition.getTilt(), cameraPosition.getZoom(),
								cameraPosition.getBearing(), aalMarker.getLocation()));
	}

	//判断上一次点击时间，防止连续快速点击
	private static boolean isFastDoubleClick() {
		// Returns true only when the previous call was less than 600 ms ago. lastClickTime starts
		// at 0, so the first call gives a huge gap and false. For example, calls at 1000 and 1400
		// give a gap of 400 and return true; an equal timestamp gives 0 and returns false. Every
		// call updates lastClickTime.
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		lastClickTime = time;
		return 0 < timeD && timeD < 600;
	}

	@Override
	protected void onDestroy() {
		// The API object is released before the superclass tears down the activity.
		mSendPoiToCarApi.close();
		super.onDestroy();
	}

	private void closeKeyBoard() {
		L.i(TAG + "closeKeyboard()");
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		boolean isOpen = imm.isActive(); //isOpen若返回true，则表示输入法打开
		// The keyboard is hidden only when the input method manager reports active and some view
		// has focus, because the hide call needs that view's window token.
		if (isOpen) {
			if (getCurrentFocus() != null) {
				InputMethodManager inputMethodManager = (InputMethodManager)

				getSystemService(Context.INPUT_METHOD_SERVICE);

				inputMethodManager
						.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
			}
		}

	}

}
