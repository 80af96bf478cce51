/*
 * Shows the details of one point of interest and lets the user send it to the car, mark it as a
 * favorite, rename it or call its phone number. The activity reads the POI from the intent. If it
 * has no coordinates yet, it first asks SendPoiToCarApi to resolve the address through a
 * GET_NEWPOI message. initView then requests the full detail, and the SEARCH_DETAIL reply fills
 * the screen by deep type and binds the buttons again to the returned object. Every network reply,
 * the delayed send confirmation and the downloaded picture reach the UI through the single handler
 * field. Each failure opens a dialog that closes the screen. All click guards share the static
 * lastClickTime.
 */
package cn.evrirel.rhmi.sendpoitocar.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.evrirel.rhmi.sendpoitocar.MainActivity;
import cn.evrirel.rhmi.sendpoitocar.R;
import cn.evrirel.rhmi.sendpoitocar.api.SendPoiToCarApi;
import cn.evrirel.rhmi.sendpoitocar.api.gson.Cinema;
import cn.evrirel.rhmi.sendpoitocar.api.gson.Hotel;
import cn.evrirel.rhmi.sendpoitocar.api.gson.POI;
import cn.evrirel.rhmi.sendpoitocar.api.gson.POIDetail;
import cn.evrirel.rhmi.sendpoitocar.api.gson.Restaurant;
import cn.evrirel.rhmi.sendpoitocar.api.gson.Scenery;

import de.evrirel.sdk.userinterface.widget.ResizableImageView;
import de.evrirel.sdk.utility.logger.L;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Detail screen for one POI. It is started either with "DETAIL_POI", or with
 * "CONTACT_OR_APPOINTMENT_DETAIL_POI" plus "LOCATION_CODE" and "POI_ADDRESS" when coordinates
 * still have to be resolved. Changes are reported to the caller through setResult: DETAIL_RESULT
 * after a send, DETAIL_RESULT_CODE after a favorite or rename change, and
 * FAVORITE_AND_SEND_RESULT_CODE when a favorite is added after a send on this screen (MainActivity's
 * codes).
 */
public class SendPoiToCarDetailActivity extends Activity
{
    /**
     * Prefix added to every log line from this screen, so its messages can be filtered together.
     */
    private static final String TAG = "(SP2C)";

    /**
     * Message code for the picture thread. Its value, 1, does not clash with the API reply codes
     * 1017 to 1019, so one handler switch can tell them apart.
     */
    protected static final int GET_IMAGE_SUCCESS = 1;
    /**
     * Sent by the picture thread for every HTTP code except 408. The handler switch has no case
     * for it, so it falls into default and changes nothing.
     */
    protected static final int SERVER_ERROR = 2;

    private ImageButton _sptc_ib_detail_favorite;
    private ImageButton _sptc_ib_detail_rename;
    /**
     * POI this screen acts on. It is set from the intent and may be replaced by the resolved or
     * stored POI in GET_NEWPOI, or by the rename result. POI_SEND marks this field, not the
     * listener's copy, as sent.
     */
    private POI resultPoi;

    // result of the detail search
    private POIDetail mPOIDetail;
    /**
     * First URL of pictures, the only image downloaded. Both fields are cleared in onDestroy.
     */
    private String picture;
    private ArrayList<String> pictures;

    // detail views
    private ScrollView sdk_PoiFlipBox_back_SCROLL_VIEW;
    /**
     * The send area shows three states: the text label before sending, the progress bar while
     * waiting for POI_SEND, and this image once sent.
     */
    private ImageView _sptc_iv_detail_send;
    private ProgressBar _sptc_pb_detail_send;
    private RelativeLayout _sptc_rl_back_detail;
    private RelativeLayout _sptc_rl_detail_send, _sptc_rl_detail_ratingbar;
    /**
     * These text views are shared by all deep types, so their titles are set at run time by each
     * set*UI method. The names list the alternatives a slot can hold.
     */
    private TextView _sptc_tv_detail_send, _sptc_tv_detail_poi_name, _sptc_tv_detail_poi_address, _sptc_tv_detail_poi_note,
            _sptc_tv_detail_cost_or_stars_or_price;
    private LinearLayout _sptc_ll_detail_opentime_or_lowestprice, _sptc_ll_detail_phone_call;
    /**
     * The first view holds the label ("open time" or "lowest price") and the second holds its
     * value.
     */
    private TextView _sptc_tv_detail_opentime_or_lowestprice, _sptc_tv_detail_time_or_lowestprice, _sptc_tv_detail_phone_number;
    private ResizableImageView _sptc_iv_detail_picture;
    private RatingBar _sptc_rb_detail;
    private TextView _sptc_tv_detail_title1_intro, _sptc_tv_detail_content1_intro, _sptc_tv_detail_title2_recommend_or_addition_or_parking,
            _sptc_tv_detail_content2_recommend_or_addition_or_parking, _sptc_tv_detail_title3_addition_or_season_or_traffic,
            _sptc_tv_detail_content3_addition_or_season_or_traffic;

    /**
     * Created in initID and closed in onDestroy. Its searches answer asynchronously through
     * handler with the message codes passed in.
     */
    private SendPoiToCarApi mSendPoiToCarApi;

    /**
     * Set on the first send tap. It decides whether adding a favorite reports
     * FAVORITE_AND_SEND_RESULT_CODE instead of DETAIL_RESULT_CODE.
     */
    private boolean isSent = false;
    /**
     * Starts empty and is overwritten from the LOCATION_CODE extra only on the contact or
     * appointment path, where it may become null.
     */
    private String city_code = "";
    private Context mContext;
    /**
     * Loading dialog shown from initID until the first API reply. It is set to null when the back
     * key closes it, which dissmissLoadingDialog checks for.
     */
    private ProgressDialog mProgressDialog;

    /**
     * The builders and dialogs are kept in fields so dissmissAllErrorDialog can close an earlier
     * error dialog before a new one opens.
     */
    private AlertDialog.Builder timeOutBuilder, netbuilder, anErrorBuilder, selectPhoneNumberBuilder;
    /**
     * showUnKnowAddressDialog is built once and reused. The other dialogs are rebuilt on every
     * call.
     */
    private AlertDialog timeOutDialog, netbuilderDialog, anErrorBuilderDialog, showUnKnowAddressDialog, selectPhoneNumberDialog;
    // search detail message code
    private static final int SEARCH_DETAIL = 1017;
    // POI sent message code
    private static final int POI_SEND = 1018;
    /**
     * Reply code for getMapPoint, which turns the contact's address into a POI with a location.
     */
    private static final int GET_NEWPOI = 1019;
    /**
     * Request code for the rename screen. onActivityResult acts only when the reply has this
     * request code together with RENAME_NOTE_RESULT.
     */
    public static final int RENAME_NOTE_REQUEST = 1020;
    public static final int RENAME_NOTE_RESULT = 1021;
    /**
     * Extra key under which the rename screen returns the updated POI.
     */
    public static final String RENAME_NOTE_RESULT_DETAIL = "RENAME_NOTE_RESULT_DETAIL";
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before initID, because every findViewById there searches this
        // content view.
        setContentView(R.layout.sptc_activity_detail);
        // Kept so the anonymous listeners and the handler can build toasts, strings and intents
        // without qualifying the outer class.
        mContext = SendPoiToCarDetailActivity.this;
        initID();
    }

    /** Find the current id controls; */
    private void initID()
    {
        L.i(TAG + "initID()");
        // Created before the intent is read, because both start paths send a request through it.
        mSendPoiToCarApi = new SendPoiToCarApi(SendPoiToCarDetailActivity.this);
        _sptc_rl_back_detail = (RelativeLayout) findViewById(R.id._sptc_rl_back_detail);
        sdk_PoiFlipBox_back_SCROLL_VIEW = (ScrollView) findViewById(R.id.sdk_PoiFlipBox_back_SCROLL_VIEW);
        _sptc_rl_detail_send = (RelativeLayout) findViewById(R.id._sptc_rl_detail_send);
        _sptc_tv_detail_send = (TextView) findViewById(R.id._sptc_tv_detail_send);
        _sptc_pb_detail_send = (ProgressBar) findViewById(R.id._sptc_pb_detail_send);
        _sptc_iv_detail_send = (ImageView) findViewById(R.id._sptc_iv_detail_send);
        _sptc_rl_detail_ratingbar = (RelativeLayout)findViewById(R.id._sptc_rl_detail_ratingbar);
        _sptc_iv_detail_picture = (ResizableImageView) findViewById(R.id._sptc_iv_detail_picture);
        _sptc_rb_detail = (RatingBar) findViewById(R.id._sptc_rb_detail);
        _sptc_tv_detail_cost_or_stars_or_price = (TextView) findViewById(R.id._sptc_tv_detail_cost_or_stars_or_price);
        _sptc_tv_detail_poi_name = (TextView) findViewById(R.id._sptc_tv_detail_poi_name);
        _sptc_tv_detail_poi_address = (TextView) findViewById(R.id._sptc_tv_detail_poi_address);
        _sptc_tv_detail_poi_note = (TextView) findViewById(R.id._sptc_tv_detail_poi_note);
        _sptc_ll_detail_opentime_or_lowestprice = (LinearLayout) findViewById(R.id._sptc_ll_detail_opentime_or_lowestprice);
        _sptc_tv_detail_opentime_or_lowestprice = (TextView) findViewById(R.id._sptc_tv_detail_opentime_or_lowestprice);
        _sptc_tv_detail_time_or_lowestprice = (TextView) findViewById(R.id._sptc_tv_detail_time_or_lowestprice);
        _sptc_ll_detail_phone_call = (LinearLayout) findViewById(R.id._sptc_ll_detail_phone_call);
        _sptc_tv_detail_phone_number = (TextView) findViewById(R.id._sptc_tv_detail_phone_number);
        _sptc_tv_detail_title1_intro = (TextView) findViewById(R.id._sptc_tv_detail_title1_intro);
        _sptc_tv_detail_content1_intro = (TextView) findViewById(R.id._sptc_tv_detail_content1_intro);
        _sptc_tv_detail_title2_recommend_or_addition_or_parking = (TextView) findViewById(R.id._sptc_tv_detail_title2_recommend_or_addition_or_parking);
        _sptc_tv_detail_content2_recommend_or_addition_or_parking = (TextView) findViewById(R.id._sptc_tv_detail_content2_recommend_or_addition_or_parking);
        _sptc_tv_detail_title3_addition_or_season_or_traffic = (TextView) findViewById(R.id._sptc_tv_detail_title3_addition_or_season_or_traffic);
        _sptc_tv_detail_content3_addition_or_season_or_traffic = (TextView) findViewById(R.id._sptc_tv_detail_content3_addition_or_season_or_traffic);
        _sptc_ib_detail_favorite = (ImageButton) findViewById(R.id._sptc_ib_detail_favorite);
        _sptc_ib_detail_rename = (ImageButton) findViewById(R.id._sptc_ib_detail_rename);
        
        // Shown before either request starts, so it covers both the detail search and the address
        // lookup. It stays up until SEARCH_DETAIL or GET_NEWPOI dismisses it.
        showLoadingDialog();
        Intent intent = getIntent();
        // DETAIL_POI carries a POI that already has a location. When it is absent, the screen
        // falls back to the contact or appointment extras.
        resultPoi = (POI) intent.getSerializableExtra("DETAIL_POI");
        // set view
        if (resultPoi != null)
        {
            // Starts the detail search right away, because no address has to be resolved.
            initView();
        } else
        {
            // This path expects the extra to be present: resultPoi is dereferenced below and
            // handed to getMapPoint.
            resultPoi = (POI) intent.getSerializableExtra("CONTACT_OR_APPOINTMENT_DETAIL_POI");
            city_code = (String) intent.getSerializableExtra("LOCATION_CODE");
            String address = (String) intent.getSerializableExtra("POI_ADDRESS");
            // A null LOCATION_CODE leaves the POI's own city code unchanged.
            if (city_code != null)
            {
                resultPoi.setCityCode(city_code);// set city code
            }

            // The address lookup replies with GET_NEWPOI. The handler then calls initView, so the
            // detail search starts only after coordinates are known.
            L.i(TAG + "resultPoi = %s,city_code = %s", resultPoi, city_code);
            // Get map point
            mSendPoiToCarApi.getMapPoint(SendPoiToCarDetailActivity.this, address, resultPoi, handler, GET_NEWPOI);
        }
    }

    /** Request the POI detail and set up the buttons */
    private void initView()
    {
        L.i(TAG + "initView()");
        // Moves the scroll view 100 pixels down from where the layout placed it.
        sdk_PoiFlipBox_back_SCROLL_VIEW.offsetTopAndBottom(100);
        // all poi shared search poiDetail
        POI bufferResultPoi = mSendPoiToCarApi.findStoredPOI(resultPoi.getId());
        if (bufferResultPoi != null)
        {
            mSendPoiToCarApi.searchPOIDetail(bufferResultPoi, handler, SEARCH_DETAIL);
            setFavoriteButton(bufferResultPoi);// set favorite button
            setSendButton(bufferResultPoi);// set Send button
            setRenameButton(bufferResultPoi);// set Rename button
            // In both branches, rename enablement is computed from resultPoi, not from the stored
            // copy.
            renameIsClick(resultPoi);// set Rename button isclick
        } else
        {
            mSendPoiToCarApi.searchPOIDetail(resultPoi, handler, SEARCH_DETAIL);
            setFavoriteButton(resultPoi);// set favorite button
            setSendButton(resultPoi);// set Send button
            setRenameButton(resultPoi);// set Rename button
            renameIsClick(resultPoi);// set Rename button isclick
        }
        // The back area finishes the screen. The double-click guard prevents one fast double tap
        // from being handled twice.
        _sptc_rl_back_detail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!isFastDoubleClick())
                {
                    finish();
                }
            }
        });
    }

    /**
     * set Send button
     * @param resultPOI
     *            POI to send
     */
    private void setSendButton(final POI resultPOI)
    {
        // Starting state comes from the POI's sent flag. An already sent POI shows the sent image,
        // and its send area is disabled.
        if (resultPOI.isHasSend())
        {
            _sptc_rl_detail_send.setEnabled(false);
            _sptc_tv_detail_send.setVisibility(View.GONE);
            _sptc_iv_detail_send.setVisibility(View.VISIBLE);

        } else
        {
            _sptc_rl_detail_send.setEnabled(true);
            _sptc_tv_detail_send.setVisibility(View.VISIBLE);
            _sptc_iv_detail_send.setVisibility(View.GONE);
        }

        // setOnClickListener replaces any earlier listener. After SEARCH_DETAIL rebinds the
        // button, a send uses the detail object rather than the POI from initView.
        _sptc_rl_detail_send.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!isFastDoubleClick())
                {
                    L.i(TAG + "_sptc_rl_detail_send.onClick, sendPOI(%s)", resultPOI);
                    // The label is swapped for the progress bar. POI_SEND later hides the bar and
                    // shows the sent image.
                    _sptc_pb_detail_send.setVisibility(View.VISIBLE);
                    _sptc_tv_detail_send.setVisibility(View.GONE);
                    // Nothing here reads a result from sendPOI. The sent state appears after the
                    // fixed delay alone.
                    mSendPoiToCarApi.sendPOI(resultPOI);
                    // Set before the result code, so a favorite tap after this moment reports
                    // FAVORITE_AND_SEND_RESULT_CODE.
                    isSent = true;
                    // DETAIL_RESULT reports a send to the caller. The last setResult wins, so a
                    // later favorite tap or rename replaces this code.
                    setResult(MainActivity.DETAIL_RESULT);

                    // The background thread only waits MainActivity.progressTime() milliseconds.
                    // The UI update is then posted to handler, because views may only be touched
                    // on the main thread.
                    new Thread()
                    {
                        public void run()
                        {
                            try
                            {
                                Thread.sleep(MainActivity.progressTime());
                                // An uptime of 0 is already in the past, so the message is
                                // delivered as soon as the main looper reaches it.
                                handler.sendEmptyMessageAtTime(POI_SEND, 0);
                            } catch (InterruptedException e)
                            {
                                // If the sleep is interrupted, POI_SEND is never posted and the
                                // progress bar stays visible.
                                e.printStackTrace();
                            }
                        };
                    }.start();
                }
            }
        });
    }

    /**
     * set like button attributes
     * @param resultPOI
     *            POI to favorite or unfavorite
     */
    private void setFavoriteButton(final POI resultPOI)
    {
        // set favorite button status
        if (resultPOI.isIsfavorite())
        {
            // The icon reflects the favorite flag of whichever POI was bound last.
            _sptc_ib_detail_favorite.setImageResource(R.drawable.sptc_button_favorite);
        } else
        {
            _sptc_ib_detail_favorite.setImageResource(R.drawable.sptc_button_unfavorite);
        }
        // favorite POI or cancel favorite POI
        _sptc_ib_detail_favorite.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The decision reads the captured POI's current flag, so consecutive taps
                // alternate between removing and adding. This listener has no isFastDoubleClick
                // guard.
                if (resultPOI.isIsfavorite())
                {
                    _sptc_ib_detail_favorite.setImageResource(R.drawable.sptc_button_unfavorite);// unlike
                    // deleteFavoritePOI takes a list, so the single POI is wrapped in a
                    // one-element list.
                    ArrayList<POI> arrayListPOI = new ArrayList<POI>();
                    arrayListPOI.add(resultPOI);
                    mSendPoiToCarApi.deleteFavoritePOI(arrayListPOI);
                    // The local flag is cleared after the delete call, so the next tap takes the
                    // add branch.
                    resultPOI.setIsfavorite(false);
                    Toast.makeText(mContext, mContext.getString(R.string.android_sendpoitocar_detail_removed_from_favorite), Toast.LENGTH_LONG).show();
                    // DETAIL_RESULT_CODE replaces any DETAIL_RESULT set by an earlier send on this
                    // screen.
                    setResult(MainActivity.DETAIL_RESULT_CODE);
                    L.i(TAG + "_sptc_ib_detail_favorite.onClick,%s", mContext.getString(R.string.android_sendpoitocar_detail_removed_from_favorite));
                    // Favorite is one of the two conditions for rename, so its enablement is
                    // recomputed after each toggle.
                    renameIsClick(resultPOI);
                } else
                {
                    _sptc_ib_detail_favorite.setImageResource(R.drawable.sptc_button_favorite);// like
                    // The flag is set before addfavorite, so the POI handed over already carries
                    // the favorite state.
                    resultPOI.setIsfavorite(true);
                    mSendPoiToCarApi.addfavorite(resultPOI);
                    Toast.makeText(mContext, mContext.getString(R.string.android_sendpoitocar_detail_saved_as_favorite), Toast.LENGTH_LONG).show();
                    // One code stands for both "sent" and "favorited", because this setResult
                    // replaces the DETAIL_RESULT set by the send.
                    if (isSent)
                    {
                        setResult(MainActivity.FAVORITE_AND_SEND_RESULT_CODE);
                    } else
                    {
                        setResult(MainActivity.DETAIL_RESULT_CODE);
                    }
                    L.i(TAG + "_sptc_ib_detail_favorite.onClick,%s", mContext.getString(R.string.android_sendpoitocar_detail_saved_as_favorite));
                    // Adding a favorite always enables rename, because renameIsClick disables it
                    // only when the POI is neither a favorite nor sent.
                    renameIsClick(resultPOI);
                }
            }
        });
    }

    /** set Rename button */
    private void setRenameButton(final POI resultPOI)
    {
        // open the rename screen
        _sptc_ib_detail_rename.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // The rename screen gets the POI bound to this listener. Its reply arrives in
                // onActivityResult under RENAME_NOTE_REQUEST.
                if (!isFastDoubleClick())
                {
                    Intent intent = new Intent();
                    intent.setClass(mContext, SendPoiToCarDetailRenameActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("RENAME_POI", resultPOI);
                    // The address is passed on its own next to the POI under the POI_ADDRESS key.
                    bundle.putSerializable("POI_ADDRESS", resultPOI.getAddress());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, RENAME_NOTE_REQUEST);
                }
            }
        });
    }
    
    /**
     * Enables rename when the POI is a favorite, has been sent, or both. For example, favorite
     * false and sent false gives a disabled button with the "nopress" icon, and favorite false and
     * sent true gives an enabled button.
     */
    private void renameIsClick(POI resultPOI)
    {
        // set Rename button isclick
        if (resultPOI.isIsfavorite() == false && resultPOI.isHasSend() == false)
        {
            _sptc_ib_detail_rename.setEnabled(false);
            _sptc_ib_detail_rename.setImageResource(R.drawable.sptc_button_icon_rename_nopress);
        } else
        {
            _sptc_ib_detail_rename.setEnabled(true);
            _sptc_ib_detail_rename.setImageResource(R.drawable.sptc_button_icon_rename);
        }
    }

    /** Show the loading dialog; the back key closes this screen. */
    private void showLoadingDialog()
    {
        // The arguments set no title, indeterminate progress and not cancelable, so the back key
        // does nothing by default. The listener below adds that behavior.
        mProgressDialog = ProgressDialog.show(SendPoiToCarDetailActivity.this, null,
                getResources().getString(R.string.android_sendpoitocar_now_loading), true, false);
        // show() has just displayed the dialog, so this check succeeds and the back-key listener
        // is attached.
        if (mProgressDialog.isShowing())
        {
            mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
            {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                {
                    boolean consume = false;
                    if (keyCode == KeyEvent.KEYCODE_BACK)
                    {
                        L.i(TAG + "mProgressDialog.onClick, Cancel");
                        dialog.dismiss();
                        // Set to null so dissmissLoadingDialog and onDestroy skip the dialog that
                        // was already dismissed here.
                        mProgressDialog = null;
                        finish();
                        // Returning true consumes the back key so the dialog does not handle it
                        // again. Any other key falls through to the default handling.
                        consume = true;
                    }
                    return consume;
                }
            });
        }
    }

    /**
     * Close loadingDialog
     */
    private void dissmissLoadingDialog()
    {
        // Covers both a dialog already set to null by the back key and one already dismissed by an
        // earlier reply.
        if (mProgressDialog != null && mProgressDialog.isShowing())
        {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only a rename reply is handled. Other request codes go straight to super.
        switch (requestCode)
        {
            case RENAME_NOTE_REQUEST:
                switch (resultCode)
                {
                    case RENAME_NOTE_RESULT:
                        // Tells the caller that data changed, replacing any earlier result code,
                        // including one set by a send.
                        setResult(MainActivity.DETAIL_RESULT_CODE);
                        // This case reads data without a null check, so the rename screen must
                        // return an intent carrying the updated POI.
                        resultPoi = (POI) data.getSerializableExtra(RENAME_NOTE_RESULT_DETAIL);
                        // The listeners are rebound so later favorite and rename taps act on the
                        // returned object. The send button keeps its earlier binding.
                        setFavoriteButton(resultPoi);
                        setRenameButton(resultPoi);
                        String poiName = resultPoi.getName();
                        String poiNote = resultPoi.getNote();
                        // A null or empty name shows the "no address" placeholder, so the name
                        // line is never left blank.
                        if (null != poiName)
                        {
                            if (!poiName.isEmpty())
                            {
                                _sptc_tv_detail_poi_name.setVisibility(View.VISIBLE);
                                _sptc_tv_detail_poi_name.setText(poiName);
                            } else
                            {
                                _sptc_tv_detail_poi_name.setVisibility(View.VISIBLE);
                                _sptc_tv_detail_poi_name.setText(mContext.getResources().getString(R.string.android_sendpoitocar_tab_address_loading_no_address));
                            }
                        } else
                        {
                            _sptc_tv_detail_poi_name.setVisibility(View.VISIBLE);
                            _sptc_tv_detail_poi_name.setText(mContext.getResources().getString(R.string.android_sendpoitocar_tab_address_loading_no_address));
                        }

                        // A null or empty note hides the note line, unlike the name, which always
                        // stays visible.
                        if (null != poiNote)
                        {
                            if (!poiNote.isEmpty())
                            {
                                _sptc_tv_detail_poi_note.setVisibility(View.VISIBLE);
                                _sptc_tv_detail_poi_note.setText(poiNote);
                            } else
                            {
                                _sptc_tv_detail_poi_note.setVisibility(View.GONE);
                            }
                        } else
                        {
                            _sptc_tv_detail_poi_note.setVisibility(View.GONE);
                        }
                        break;

                    default:
                        break;
                }

                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** Set the UI by the POI deep type */
    private void setDeatilUI(POIDetail mPOIDetail)
    {
        // A null deep type leaves every detail view as the layout defines it. The loading dialog
        // has already been dismissed by then.
        if (null != mPOIDetail.getDeepType())
        {
            switch (mPOIDetail.getDeepType())
            {
                case HOTEL:
                    L.i(TAG + "setDeatilUI = %s", "HOTEL");
                    setHotelUI(mPOIDetail.getHotel(), mPOIDetail);
                    break;

                case CINEMA:
                    L.i(TAG + "setDeatilUI = %s", "CINEMA");
                    setCinemaUI(mPOIDetail.getCinema(), mPOIDetail);
                    break;

                case SCENERY:
                    L.i(TAG + "setDeatilUI = %s", "SCENERY");
                    setSceneryUI(mPOIDetail.getScenery(), mPOIDetail);
                    break;

                case RESTAURANT:
                    L.i(TAG + "setDeatilUI = %s", "RESTAURANT");
                    setRestaurantUI(mPOIDetail.getRestaurant(), mPOIDetail);
                    break;
                case UNKNOWN:
                    L.i(TAG + "setDeatilUI = %s", "UNKNOWN");
                    setDetaultUI(mPOIDetail);
                    break;

                default:
                    break;
            }
        }
    }

    /** Hotel UI */
    private void setHotelUI(Hotel mHotel, POIDetail poiDetail)
    {
        L.i(TAG + "setHotelUI(Hotel = %s, POIDetail = %s)", mHotel, poiDetail);

        // The cast requires getPictures to return an ArrayList. Any other List implementation
        // throws ClassCastException here.
        pictures = (ArrayList<String>) mHotel.getPictures();
        
        // Only the first picture is fetched. An empty or null list leaves the image view
        // unchanged.
        if (pictures != null && pictures.size() != 0)
        {
            picture = pictures.get(0);
            setBitmap(picture);
        }
        
        // Called after the picture thread starts, so the common fields appear first and the image
        // follows when GET_IMAGE_SUCCESS arrives.
        setDetailDefaultUI(poiDetail);

        String rating = mHotel.getRating();

        // A rating of "0" is treated as no rating and hides nothing. A numeric text such as "4.5"
        // becomes 4.5 stars through parseFloat.
        if (rating != null && !rating.isEmpty() && !rating.equals("0"))
        {
            _sptc_rl_detail_ratingbar.setVisibility(View.VISIBLE);
            _sptc_rb_detail.setVisibility(View.VISIBLE);
            _sptc_rb_detail.setRating(Float.parseFloat(rating));
        }

        // Stars share the rating row. An empty rating with a non-empty star value still makes the
        // row visible.
        String stars = mHotel.getStar();
        if (stars != null && !stars.isEmpty())
        {
            _sptc_rl_detail_ratingbar.setVisibility(View.VISIBLE);
            _sptc_tv_detail_cost_or_stars_or_price.setVisibility(View.VISIBLE);
            // For example, a star value "5" is shown as "5 " followed by the localized "stars"
            // text.
            _sptc_tv_detail_cost_or_stars_or_price.setText(stars + " " + getResources().getString(R.string.android_sendpoitocar_detail_stars));
        }

        String lowestPrice = mHotel.getLowestPrice();
        if (lowestPrice != null && !lowestPrice.isEmpty())
        {
            _sptc_ll_detail_opentime_or_lowestprice.setVisibility(View.VISIBLE);
            _sptc_tv_detail_opentime_or_lowestprice.setText(getResources().getString(R.string.android_sendpoitocar_detail_lowest_price));
            // The value gets a yuan sign, so "300" is shown as "￥300".
            _sptc_tv_detail_time_or_lowestprice.setText("￥" + lowestPrice);
        }
        String intro = mHotel.getIntro();
        if (intro != null && !intro.isEmpty())
        {
            _sptc_tv_detail_title1_intro.setVisibility(View.VISIBLE);
            _sptc_tv_detail_title1_intro.setText(getResources().getString(R.string.android_sendpoitocar_detail_intro));
            _sptc_tv_detail_content1_intro.setVisibility(View.VISIBLE);
            _sptc_tv_detail_content1_intro.setText(intro);
        }

        String addition = mHotel.getAddition();
        if (addition != null && !addition.isEmpty())
        {
            _sptc_tv_detail_title2_recommend_or_addition_or_parking.setVisibility(View.VISIBLE);
            _sptc_tv_detail_title2_recommend_or_addition_or_parking.setText(getResources().getString(R.string.android_sendpoitocar_detail_addition));
            _sptc_tv_detail_content2_recommend_or_addition_or_parking.setVisibility(View.VISIBLE);
            // Pipe-separated items are joined with semicolons, so "A|B|C" is shown as "A; B; C".
            _sptc_tv_detail_content2_recommend_or_addition_or_parking.setText(addition.replace("|", "; "));
        }
        String traffic = mHotel.getTraffic();
        if (traffic != null && !traffic.isEmpty())
        {
            _sptc_tv_detail_title3_addition_or_season_or_traffic.setVisibility(View.VISIBLE);
            _sptc_tv_detail_title3_addition_or_season_or_traffic.setText(getResources().getString(R.string.android_sendpoitocar_detail_traffic));
            _sptc_tv_detail_content3_addition_or_season_or_traffic.setVisibility(View.VISIBLE);
            _sptc_tv_detail_content3_addition_or_season_or_traffic.setText(traffic);
        }

    }

    /** Cinema UI */
    private void setCinemaUI(Cinema mCinema, POIDetail poiDetail)
    {
        L.i(TAG + "setCinemaUI(Cinema = %s, POIDetail = %s)", mCinema, poiDetail);

        // The cinema layout uses slots 1 and 2 only. Slot 3 is never filled for cinemas.
        pictures = (ArrayList<String>) mCinema.getPictures();
        
        if (pictures != null && pictures.size() != 0)
        {
            picture = pictures.get(0);
            setBitmap(picture);
        }
        
        setDetailDefaultUI(poiDetail);

        String rating = mCinema.getRating();
        if (rating != null && !rating.isEmpty() && !rating.equals("0"))
        {
            _sptc_rl_detail_ratingbar.setVisibility(View.VISIBLE);
            _sptc_rb_detail.setVisibility(View.VISIBLE);
            _sptc_rb_detail.setRating(Float.parseFloat(rating));
        }

        // Cinemas take their opening hours from getOpenTimeGDF, while sceneries and restaurants
        // use getOpenTime.
        String openTime = mCinema.getOpenTimeGDF();
        if (openTime != null && !openTime.isEmpty())
        {
            _sptc_ll_detail_opentime_or_lowestprice.setVisibility(View.VISIBLE);
            _sptc_tv_detail_opentime_or_lowestprice.setText(getResources().getString(R.string.android_sendpoitocar_detail_open_time));
            _sptc_tv_detail_time_or_lowestprice.setText(openTime);
        }
        String intro = mCinema.getIntro();
        if (intro != null && !intro.isEmpty())
        {
            _sptc_tv_detail_title1_intro.setVisibility(View.VISIBLE);
            _sptc_tv_detail_title1_intro.setText(getResources().getString(R.string.android_sendpoitocar_detail_intro));
            _sptc_tv_detail_content1_intro.setVisibility(View.VISIBLE);
            _sptc_tv_detail_content1_intro.setText(intro);
        }

        // Parking fills the second slot, which other types use for recommendations or additions.
        String parking = mCinema.getParking();
        if (parking != null && !parking.isEmpty())
        {
            _sptc_tv_detail_title2_recommend_or_addition_or_parking.setVisibility(View.VISIBLE);
            _sptc_tv_detail_title2_recommend_or_addition_or_parking.setText(getResources().getString(R.string.android_sendpoitocar_detail_parking));
            _sptc_tv_detail_content2_recommend_or_addition_or_parking.setVisibility(View.VISIBLE);
            _sptc_tv_detail_content2_recommend_or_addition_or_parking.setText(parking);
        }
    }

    /** Scenery UI */
    private void setSceneryUI(Scenery mScenery, POIDetail poiDetail)
    {
        L.i(TAG + "setSceneryUI(Scenery = %s, POIDetail = %s)", mScenery, poiDetail);

        pictures = (ArrayList<String>) mScenery.getPictures();
        
        if (pictures != null && pictures.size() != 0)
        {
            picture = pictures.get(0);
            setBitmap(picture);
        }
        
        setDetailDefaultUI(poiDetail);

        String rating = mScenery.getRating();
        if (rating != null && !rating.isEmpty() && !rating.equals("0"))
        {
            _sptc_rl_detail_ratingbar.setVisibility(View.VISIBLE);
            _sptc_rb_detail.setVisibility(View.VISIBLE);
            _sptc_rb_detail.setRating(Float.parseFloat(rating));
        }

        String price = mScenery.getPrice();
        if (price != null && !price.isEmpty())
        {
            _sptc_rl_detail_ratingbar.setVisibility(View.VISIBLE);
            _sptc_tv_detail_cost_or_stars_or_price.setVisibility(View.VISIBLE);
            // For example, a price of "80" is shown as the price label, then "￥80/", then the
            // per-person text.
            _sptc_tv_detail_cost_or_stars_or_price.setText(getResources().getString(R.string.android_sendpoitocar_detail_price) + "￥" + price + "/"
                    + getResources().getString(R.string.android_sendpoitocar_detail_personal));
        }

        String openTime = mScenery.getOpenTime();
        if (openTime != null && !openTime.isEmpty())
        {
            _sptc_ll_detail_opentime_or_lowestprice.setVisibility(View.VISIBLE);
            _sptc_tv_detail_opentime_or_lowestprice.setText(getResources().getString(R.string.android_sendpoitocar_detail_open_time));
            _sptc_tv_detail_time_or_lowestprice.setText(openTime);
        }

        String intro = mScenery.getIntro();
        if (intro != null && !intro.isEmpty())
        {
            _sptc_tv_detail_title1_intro.setVisibility(View.VISIBLE);
            _sptc_tv_detail_title1_intro.setText(getResources().getString(R.string.android_sendpoitocar_detail_intro));
            _sptc_tv_detail_content1_intro.setVisibility(View.VISIBLE);
            _sptc_tv_detail_content1_intro.setText(intro);
        }
        String recommend = mScenery.getRecommend();
        if (recommend != null && !recommend.isEmpty())
        {
            _sptc_tv_detail_title2_recommend_or_addition_or_parking.setVisibility(View.VISIBLE);
            _sptc_tv_detail_title2_recommend_or_addition_or_parking.setText(getResources().getString(R.string.android_sendpoitocar_detail_scenery_recommend));
            _sptc_tv_detail_content2_recommend_or_addition_or_parking.setVisibility(View.VISIBLE);
            // Scenery recommendations are separated by spaces, so "A|B" is shown as "A B".
            _sptc_tv_detail_content2_recommend_or_addition_or_parking.setText(recommend.replace("|", " "));
        }
        String season = mScenery.getSeason();
        if (season != null && !season.isEmpty())
        {
            _sptc_tv_detail_title3_addition_or_season_or_traffic.setVisibility(View.VISIBLE);
            _sptc_tv_detail_title3_addition_or_season_or_traffic.setText(getResources().getString(R.string.android_sendpoitocar_detail_season));
            _sptc_tv_detail_content3_addition_or_season_or_traffic.setVisibility(View.VISIBLE);
            // Each pipe becomes a month suffix and a comma, and one suffix is appended at the end.
            // So "3|4|5" becomes "3月,4月,5" and then "3月,4月,5月".
            _sptc_tv_detail_content3_addition_or_season_or_traffic.setText(season.replace("|", "月,") + "月");
        }
    }

    /** Restaurant UI */
    private void setRestaurantUI(Restaurant mRestaurant, POIDetail poiDetail)
    {
        L.i(TAG + "setRestaurantUI(Restaurant = %s, POIDetail = %s)", mRestaurant, poiDetail);
        
        pictures = (ArrayList<String>) mRestaurant.getPictures();
        
        if (pictures != null && pictures.size() != 0)
        {
            picture = pictures.get(0);
            setBitmap(picture);
        }
        
        setDetailDefaultUI(poiDetail);

        String rating = mRestaurant.getRating();
        if (rating != null && !rating.isEmpty() && !rating.equals("0"))
        {
            _sptc_rl_detail_ratingbar.setVisibility(View.VISIBLE);
            _sptc_rb_detail.setVisibility(View.VISIBLE);
            _sptc_rb_detail.setRating(Float.parseFloat(rating));
        }

        String cost = mRestaurant.getCost();
        if (cost != null && !cost.isEmpty())
        {
            _sptc_rl_detail_ratingbar.setVisibility(View.VISIBLE);
            _sptc_tv_detail_cost_or_stars_or_price.setVisibility(View.VISIBLE);
            // Built like the scenery price: "50" is shown as the cost label, then "￥50/", then the
            // per-person text.
            _sptc_tv_detail_cost_or_stars_or_price.setText(getResources().getString(R.string.android_sendpoitocar_detail_cost) + "￥" + cost + "/"
                    + getResources().getString(R.string.android_sendpoitocar_detail_personal));
        }

        String openTime = mRestaurant.getOpenTime();
        if (openTime != null && !openTime.isEmpty())
        {
            _sptc_ll_detail_opentime_or_lowestprice.setVisibility(View.VISIBLE);
            _sptc_tv_detail_opentime_or_lowestprice.setText(getResources().getString(R.string.android_sendpoitocar_detail_open_time));
            _sptc_tv_detail_time_or_lowestprice.setText(openTime);
        }
        String intro = mRestaurant.getIntro();
        if (intro != null && !intro.isEmpty())
        {
            _sptc_tv_detail_title1_intro.setVisibility(View.VISIBLE);
            _sptc_tv_detail_title1_intro.setText(getResources().getString(R.string.android_sendpoitocar_detail_intro));
            _sptc_tv_detail_content1_intro.setVisibility(View.VISIBLE);
            _sptc_tv_detail_content1_intro.setText(intro);
        }
        String recommend = mRestaurant.getRecommend();
        if (recommend != null && !recommend.isEmpty())
        {
            _sptc_tv_detail_title2_recommend_or_addition_or_parking.setVisibility(View.VISIBLE);
            _sptc_tv_detail_title2_recommend_or_addition_or_parking.setText(getResources().getString(R.string.android_sendpoitocar_detail_restaurant_recommend));
            _sptc_tv_detail_content2_recommend_or_addition_or_parking.setVisibility(View.VISIBLE);
            // Unlike scenery, restaurant recommendations are shown as received, without replacing
            // pipes.
            _sptc_tv_detail_content2_recommend_or_addition_or_parking.setText(recommend);
        }
        String addition = mRestaurant.getAddition();
        if (addition != null && !addition.isEmpty())
        {
            _sptc_tv_detail_title3_addition_or_season_or_traffic.setVisibility(View.VISIBLE);
            _sptc_tv_detail_title3_addition_or_season_or_traffic.setText(getResources().getString(R.string.android_sendpoitocar_detail_addition));
            _sptc_tv_detail_content3_addition_or_season_or_traffic.setVisibility(View.VISIBLE);
            _sptc_tv_detail_content3_addition_or_season_or_traffic.setText(addition.replace("|", "; "));
        }
    }

    /** UNKNOWN UI */
    private void setDetaultUI(POIDetail poiDetail)
    {
        // An unknown type shows only the fields shared by every detail: name, address, note and
        // phone.
        setDetailDefaultUI(poiDetail);
    }

    /**
     * set DEFAULT UI
     * @param poiDetail
     */
    private void setDetailDefaultUI(final POIDetail poiDetail)
    {
        L.i(TAG + "setDetailDefaultUI(POIDetail = %s)", poiDetail);
        String poiName = poiDetail.getName();
        String poiAddress = poiDetail.getAddress();
        String poiNote = poiDetail.getNote();
        final String telephone = poiDetail.getTelephone();
        // These views are only ever made visible here and never hidden again. A field that is
        // missing keeps the layout's state.
        if (poiName != null && !poiName.isEmpty())
        {
            _sptc_tv_detail_poi_name.setVisibility(View.VISIBLE);
            _sptc_tv_detail_poi_name.setText(poiName);
        }
        if (poiAddress != null && !poiAddress.isEmpty())
        {
            _sptc_tv_detail_poi_address.setVisibility(View.VISIBLE);
            // Only the text between the first and second colon is shown. "X:Y" shows "Y", and
            // "A:B:C" shows "B". The -1 limit keeps a trailing empty part, so "X:" shows an empty
            // line instead of failing.
            if(poiAddress.contains(":"))
            {
                _sptc_tv_detail_poi_address.setText(poiAddress.split(":", -1)[1]);
            }else
            {
                _sptc_tv_detail_poi_address.setText(poiAddress);
            }
        }

        // A null note leaves the note view as it is, while an empty note hides it.
        if (poiNote != null)
        {
            if (!poiNote.isEmpty())
            {
                _sptc_tv_detail_poi_note.setVisibility(View.VISIBLE);
                _sptc_tv_detail_poi_note.setText(poiNote);
            } else
            {
                _sptc_tv_detail_poi_note.setVisibility(View.GONE);
            }
        }
        // The call listener is attached only when a number exists. telephone is final so the
        // listener can capture it.
        if (telephone != null && !telephone.isEmpty())
        {
            _sptc_ll_detail_phone_call.setVisibility(View.VISIBLE);
            _sptc_tv_detail_phone_number.setText(telephone);
            _sptc_ll_detail_phone_call.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    if (!isFastDoubleClick())
                    {
                        // Several numbers separated by ";" open a chooser. A single number is
                        // dialed directly.
                        if(telephone.contains(";"))
                        {
                          selectPhoneNumberDialog(telephone);
                        }else
                        {
                            Intent intent = new Intent();
                            // ACTION_CALL places the call without a confirmation screen, which the
                            // platform allows only with the CALL_PHONE permission.
                            intent.setAction(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + telephone));
                            startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /** set picture */
    public void setBitmap(String url)
    {
        L.i(TAG + "setBitmap(url = %s)", url);
        // A null url fails at trim. A blank one hides the image view instead of starting a
        // download.
        final String path = url.trim();
        if (TextUtils.isEmpty(path))
        {
            _sptc_iv_detail_picture.setVisibility(View.GONE);
        } else
        {
            // The download runs on its own thread because Android does not allow network access on
            // the main thread.
            new Thread()
            {
                public void run()
                {
                    try
                    {
                        URL url = new URL(path);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestMethod("GET");
                        // Connecting may take up to 4 seconds. No read timeout is set here.
                        conn.setConnectTimeout(4000);
                        int code = conn.getResponseCode();
                        // Only HTTP 200 produces a bitmap. decodeStream returns null for data it
                        // cannot decode, and that null then clears the image view.
                        if (code == 200)
                        {
                            InputStream is = conn.getInputStream();
                            Bitmap bitmap = BitmapFactory.decodeStream(is);
                            is.close();
                            conn.disconnect();
                            // notify the main thread to update the UI
                            Message msg = new Message();
                            msg.obj = bitmap;
                            msg.what = GET_IMAGE_SUCCESS;
                            handler.sendMessage(msg);
                        }
                        // The 408 check runs separately from the 200 check. Any code other than
                        // 408, including 200 after the bitmap was sent, also posts SERVER_ERROR,
                        // which the handler ignores.
                        if (408 == code)
                        {
                            // dialogs must be shown on the UI thread
                            runOnUiThread(new Runnable()
                            {
                                public void run()
                                {
                                    // A screen that is already finishing skips the dialog, whose
                                    // window would otherwise outlive the activity.
                                    if (!isFinishing())
                                    {
                                        timeOutDialog();
                                    }
                                }
                            });
                        } else
                        {
                            Message msg = new Message();
                            msg.what = SERVER_ERROR;
                            handler.sendMessage(msg);
                        }
                    } catch (Exception e)
                    {
                        L.e(TAG + "setBitmap(url = %s)", e.toString());
                        e.printStackTrace();
                        // Any exception, such as a malformed URL or an I/O failure, ends in the
                        // generic error dialog, again on the UI thread.
                        runOnUiThread(new Runnable()
                        {
                            public void run()
                            {
                                if (!isFinishing())
                                {
                                    anErrorDialog();
                                }
                            }
                        });
                    }
                }
            }.start();
        }
    }

    /** handler mSendPoiToCarApi request result */
    public Handler handler = new Handler()
    {
        @Override
        public void handleMessage(android.os.Message msg)
        {
            // Replies that arrive after finish() are dropped. Requests started earlier cannot
            // update a closing screen.
            if (!SendPoiToCarDetailActivity.this.isFinishing())
            {
                switch (msg.what)
                {
                    case SEARCH_DETAIL:
                        // Dismissed for both success and failure, so the loading dialog never
                        // stays up once a reply arrives.
                        dissmissLoadingDialog();
                        if (msg.arg1 == SendPoiToCarApi.POI_DETAIL_SEARCH_RESULT_S)
                        {
                            // POIDetail is passed where a POI is expected, so the detail object
                            // itself becomes the target of the send, favorite and rename buttons
                            // bound below.
                            mPOIDetail = (POIDetail) msg.obj;
                            setDeatilUI(mPOIDetail);// set UI
                            // The fields are filled first, then the buttons are rebound to the
                            // detail. This replaces the listeners set in initView with ones that
                            // act on the richer object.
                            renameIsClick(mPOIDetail);
                            setSendButton(mPOIDetail);
                            setFavoriteButton(mPOIDetail);
                            setRenameButton(mPOIDetail);
                        } else if (msg.arg1 == SendPoiToCarApi.POI_DETAIL_SEARCH_RESULT_F)
                        {
                            // A failure code not listed here shows no dialog and leaves the screen
                            // empty but open.
                            switch (msg.arg2)
                            {
                                case SendPoiToCarApi.NET_ERROR_NO_NETWORK:// no network request
                                    L.i(TAG + "code = %s", "SendPoiToCarApi.NET_ERROR_NO_NETWORK");
                                    // Any earlier error dialog is closed first, so only one error
                                    // dialog is visible at a time.
                                    dissmissAllErrorDialog();
                                    setNetwork();
                                    break;

                                case SendPoiToCarApi.NET_ERROR_UNKNOWN_ERROR:// unknown error
                                    L.i(TAG + "code = %s", "SendPoiToCarApi.NET_ERROR_UNKNOWN_ERROR");
                                    dissmissAllErrorDialog();
                                    anErrorDialog();
                                    break;

                                case SendPoiToCarApi.NET_ERROR_TIME_OUT:// time out
                                    L.i(TAG + "code = %s", "SendPoiToCarApi.NET_ERROR_TIME_OUT");
                                    dissmissAllErrorDialog();
                                    timeOutDialog();
                                    break;
                            }
                        }

                        break;
                    case POI_SEND:
                        // The send area is disabled so a sent POI cannot be sent again from this
                        // screen.
                        _sptc_rl_detail_send.setEnabled(false);
                        _sptc_pb_detail_send.setVisibility(View.GONE);
                        _sptc_iv_detail_send.setVisibility(View.VISIBLE);
                        // This marks the resultPoi field, so rename enablement after a send
                        // follows that object even if the detail object was the one sent.
                        resultPoi.setHasSend(true);
                        renameIsClick(resultPoi);
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.android_sendpoitocar_detail_toast_sent_to_mmi_system),
                                Toast.LENGTH_LONG).show();
                        break;
                        
                    case GET_IMAGE_SUCCESS:
                        Bitmap bm = (Bitmap) msg.obj;
                        // Runs on the main thread, where the view may be changed safely.
                        _sptc_iv_detail_picture.setImageBitmap(bm);
                        break;
                        
                    case GET_NEWPOI:
                        dissmissLoadingDialog();
                        // The loading dialog closes here, and initView does not reopen it for the
                        // detail search that follows.
                        if (msg.arg1 == SendPoiToCarApi.POI_SEARCH_RESULT_S)
                        {
                            // A successful lookup with arg2 equal to 0 shows the unknown-address
                            // dialog, whose only actions close the screen.
                            if (msg.arg2 == 0)
                            {
                                showUnKnowAddressDialog();
                            } else
                            {
                                resultPoi = (POI) msg.obj;
                               // As in initView, a stored POI with the same id replaces the
                               // resolved one, so the detail search and buttons use the stored
                               // object.
                               POI bufferResultPoi = mSendPoiToCarApi.findStoredPOI(resultPoi.getId());
                               if(bufferResultPoi != null)
                               {
                                   L.i(TAG + "resultPoi = bufferResultPoi");
                                   resultPoi = bufferResultPoi;
                               }
                               // With coordinates known, the normal path now runs: the detail
                               // search and the button setup.
                               initView();
                            }
                        } else if (msg.arg1 == SendPoiToCarApi.POI_SEARCH_RESULT_F)
                        {
                            if (msg.arg2 == SendPoiToCarApi.NET_ERROR_NO_NETWORK)
                            {
                                L.i(TAG + "code = %s", "SendPoiToCarApi.NET_ERROR_NO_NETWORK");
                                dissmissAllErrorDialog();
                                setNetwork();
                            } else if (msg.arg2 == SendPoiToCarApi.NET_ERROR_TIME_OUT)
                            {
                                L.i(TAG + "code = %s", "SendPoiToCarApi.NET_ERROR_TIME_OUT");
                                dissmissAllErrorDialog();
                                timeOutDialog();
                            } else if (msg.arg2 == SendPoiToCarApi.NET_ERROR_UNKNOWN_ERROR)
                            {
                                L.i(TAG + "code = %s", "SendPoiToCarApi.NET_ERROR_UNKNOWN_ERROR");
                                dissmissAllErrorDialog();
                                anErrorDialog();
                            }
                        }
                        
                    // GET_NEWPOI has no break and falls into default, which only breaks.
                    default:
                        break;
                }
            }
        }
    };

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        L.i(TAG + "onDestroy()");
        pictures = null;
        picture = null;
        // Releases the API object created in initID. Replies still in flight are dropped by the
        // isFinishing check in the handler.
        mSendPoiToCarApi.close();
        // A loading dialog still showing is dismissed so it does not outlive the activity's
        // window.
        dissmissLoadingDialog();
    }
    
    /** show time out dialog */
    private void timeOutDialog()
    {
        L.e(TAG + "timeOutDialog()");
        // A new builder and dialog are made on every call. Callers in the handler close earlier
        // error dialogs first.
        timeOutBuilder = new AlertDialog.Builder(this);
        timeOutBuilder.setMessage(getResources().getString(R.string.android_sendpoitocar_Message_network_connect_time_out));
        timeOutBuilder.setPositiveButton(getResources().getString(R.string.android_sendpoitocar_Message_network_ok), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                if (!isFastDoubleClick())
                {
                    // finish() comes before dismiss. The dialog closes either way, and the screen
                    // ends with it.
                    finish();
                    dialog.dismiss();
                }
            }
        });
        timeOutBuilder.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                // Only the first back event with repeat count 0 closes the dialog and the screen.
                // Returning false leaves the key to the default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
                {
                    dialog.dismiss();
                    finish();
                }
                return false;
            }
        });
        timeOutDialog = timeOutBuilder.create();
        timeOutDialog.show();
    }

    /** show no network dialog */
    private void setNetwork()
    {
        L.e(TAG + "setNetwork()");
        netbuilder = new AlertDialog.Builder(this);
        // Unlike the other error dialogs, this one has a title as well as a message.
        netbuilder.setTitle(getResources().getString(R.string.android_sendpoitocar_network_no_network_connection_title));
        netbuilder.setMessage(getResources().getString(R.string.android_sendpoitocar_network_no_network_connection_content));
        netbuilder.setPositiveButton(getResources().getString(R.string.android_sendpoitocar_network_no_network_connection_ok), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                if (!isFastDoubleClick())
                {
                    finish();
                    dialog.dismiss();
                }
            }
        });
        netbuilder.setOnKeyListener(new DialogInterface.OnKeyListener()
        {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
                {
                    dialog.dismiss();
                    finish();
                }
                return false;
            }
        });
        netbuilderDialog = netbuilder.create();
        netbuilderDialog.show();
    }

    /** show an error dialog */
    private void anErrorDialog()
    {
        L.e(TAG + "anErrorDialog()");
        anErrorBuilder = new AlertDialog.Builder(this);
        anErrorBuilder.setMessage(getResources().getString(R.string.android_sendpoitocar_Message_an_error_occurs));
        anErrorBuilder.setPositiveButton(getResources().getString(R.string.android_sendpoitocar_Message_network_ok), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                if (!isFastDoubleClick())
                {
                    finish();
                    dialog.dismiss();
                }
            }
        });

        anErrorBuilder.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
                {
                    dialog.dismiss();
                    finish();
                }
                return false;
            }
        });
        // Stored so dissmissAllErrorDialog can close this dialog before a later error shows
        // another one.
        anErrorBuilderDialog = anErrorBuilder.create();
        anErrorBuilderDialog.show();
    }
    
    /** close all Error Dialog */
    private void dissmissAllErrorDialog()
    {
        // Each dialog is checked for null because any of them may never have been created in this
        // session.
        if (timeOutDialog != null && timeOutDialog.isShowing())
        {
            timeOutDialog.dismiss();
        }
        if (netbuilderDialog != null && netbuilderDialog.isShowing())
        {
            netbuilderDialog.dismiss();
        }
        if (anErrorBuilderDialog != null && anErrorBuilderDialog.isShowing())
        {
            anErrorBuilderDialog.dismiss();
        }
    }
    
    private void showUnKnowAddressDialog()
    {
        // Built only on the first call. Later calls show the same dialog object again.
        if (null == showUnKnowAddressDialog)
        {
            AlertDialog.Builder showUnKnowAddressBuilder = new AlertDialog.Builder(this);
            showUnKnowAddressBuilder.setTitle(mContext.getResources().getString(R.string.android_sendpoitocar_my_contact_send_unknowaddress_title));
            showUnKnowAddressBuilder.setMessage(mContext.getResources().getString(R.string.android_sendpoitocar_my_contact_send_unknowaddress_content));
            showUnKnowAddressBuilder.setPositiveButton(getResources().getString(R.string.android_sendpoitocar_my_contact_send_unknowaddress_ok),
                    new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            if (!isFastDoubleClick())
                            {
                                L.i(TAG + "showUnKnowAddressDialog.onClick,OK");
                                dialog.dismiss();
                                // The screen cannot continue without a location, so confirming
                                // this dialog ends it.
                                finish();                           
                            }
                        }
                    });
            
            
            showUnKnowAddressBuilder.setOnKeyListener(new DialogInterface.OnKeyListener()
            {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
                    {
                        L.i(TAG + "selectPhoneNumberDialog(),Cancel");
                        dialog.dismiss();
                        finish();
                    }
                    return false;
                }
            });
            showUnKnowAddressDialog = showUnKnowAddressBuilder.create();
            showUnKnowAddressDialog.show();
        } else
        {
            showUnKnowAddressDialog.show();
        }
    }
    
    /**
     * @param phoneNumber 
     * select phone number dialog                 
     */
    private void selectPhoneNumberDialog(String phoneNumber)
    {
        L.i(TAG + "selectPhoneNumberDialog(%s)",phoneNumber);
        // Splitting drops trailing empty parts, so "111;222;" gives the two entries "111" and
        // "222". An empty part in the middle, as in "1;;2", stays in the list as an empty entry.
        final String[] mPhoneNumber = phoneNumber.split(";");
        selectPhoneNumberBuilder = new AlertDialog.Builder(this);
        selectPhoneNumberBuilder.setTitle(getResources().getString(R.string.android_sendpoitocar_detail_call_dialog));
        // Tapping an entry dials exactly that number. The platform closes an item list like this
        // when an entry is chosen.
        selectPhoneNumberBuilder.setItems(mPhoneNumber, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (!isFastDoubleClick())
                {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + mPhoneNumber[which]));
                    L.i(TAG + "selectPhoneNumberDialog(number = %s)",mPhoneNumber[which]);
                    startActivity(intent);
                }
            }
        });
        selectPhoneNumberBuilder.setPositiveButton(getResources().getString(R.string.android_sendpoitocar_detail_call_cancel_dialog),
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        if (!isFastDoubleClick())
                        {
                            L.i(TAG + "selectPhoneNumberDialog(),Cancel");
                            dialog.dismiss();
                            // The builder is set to null after cancel. The next call builds a new
                            // one anyway.
                            selectPhoneNumberBuilder = null;
                        }
                    }
                });
        selectPhoneNumberBuilder.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
                {
                    L.i(TAG + "selectPhoneNumberDialog(),Cancel");
                    // Back closes only the chooser. This screen stays open, unlike with the error
                    // dialogs.
                    dialog.dismiss();
                }
                return false;
            }
        });
        selectPhoneNumberDialog = selectPhoneNumberBuilder.create();
        selectPhoneNumberDialog.show();
    }
    

    /**
     * Static, so every instance of this screen and every button shares one click timestamp.
     */
    private static long lastClickTime;
    
    /**
     * Returns true when called less than 400 ms after the previous call from any button. The
     * timestamp is updated on every call, even a rejected one. For example, calls at 1000 ms and
     * 1300 ms give 300, so the second returns true, and a call at 1800 ms gives 500 and returns
     * false. The first call ever compares with 0 and returns false.
     */
    private static boolean isFastDoubleClick()
    {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        // A difference of exactly 0 (two calls in the same millisecond) does not count as a fast
        // double click.
        if (0L < timeD && timeD < 400L)
        {
            return true;
        } else
        {
            return false;
        }
    }

}
