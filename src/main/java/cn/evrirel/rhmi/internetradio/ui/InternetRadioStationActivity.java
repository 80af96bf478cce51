/*
 * Shows one radio channel's details and lets the user add it to or remove it from favorites,
 * returning the changed channel to the caller. onCreate binds the views, then initView reads the
 * channel from the launching intent, fills the labels, starts the logo download and wires the
 * click handlers. The logo is fetched on a worker thread and handed to the main thread through
 * handler. Favorite changes are written through InternetRadioApi and reported with setResult.
 * Removing takes two taps: the first reveals a delete icon and starts a looping shake of the
 * favorite area, and the second is on that icon. The API is closed in onDestroy.
 */
package cn.evrirel.rhmi.internetradio.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evrirel.rhmi.internetradio.MainActivity;
import cn.evrirel.rhmi.internetradio.R;
import cn.evrirel.rhmi.internetradio.api.InternetRadioApi;
import cn.evrirel.rhmi.internetradio.api.gson.Channel;
import cn.evrirel.rhmi.internetradio.ui.utils.InternetRadioUtils;

import de.evrirel.sdk.utility.logger.L;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class InternetRadioStationActivity extends Activity {
    private static final String TAG = "(IR)";
    private Context mContext;
    private RelativeLayout _ir_rl_station;
    private RelativeLayout _ir_rl_station_is_favorite;
    private TextView _ir_station_radio_name;
    private TextView _ir_tv_station_fm;
    private TextView _ir_tv_station_catetory;
    private TextView _ir_tv_station_region;
    private ImageView _ir_iv_channel_image;
    private ImageView _ir_iv_channel_is_favorite;
    private TextView _ir_tv_station_is_favorite;
    private ImageView _ir_im_station_delete;
    private InternetRadioApi mInternetRadioApi;
    private Channel mChannel;
    /**
     * Start angles in degrees for the shake; shakeAnimation picks one by mCount modulo 5 and
     * swings between it and its negative.
     */
    private static final float DEGREE_0 = 1.8F;
    private static final float DEGREE_1 = -2.0F;
    private static final float DEGREE_2 = 2.0F;
    private static final float DEGREE_3 = -1.5F;
    private static final float DEGREE_4 = 1.5F;
    /**
     * Length in milliseconds of each half swing of the shake.
     */
    private static final int ANIMATION_DURATION = 80;
    /**
     * While true, each finished half swing starts the other half, so clearing it ends the loop
     * after the current 80 ms swing.
     */
    private boolean mNeedShake = false;
    /**
     * Set while a shake loop runs, so a repeated tap cannot start a second, overlapping loop.
     */
    private boolean mStartShake = false;
    private int mCount = 0;
    /**
     * Icon size in dp; multiplied by mDensity and halved, it gives the rotation pivot at the
     * icon's centre.
     */
    private static final int ICON_WIDTH = 80;
    private static final int ICON_HEIGHT = 94;
    float mDensity;
    /**
     * Message code the download thread sends once a logo bitmap has been decoded.
     */
    protected static final int GET_IMAGE_SUCCESS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_internet_radio_station);
        // initID must run first, because initView writes to the views it looks up. mDensity is
        // read only by shakeAnimation, which runs on a later tap, so setting it after initView is
        // enough.
        initID();
        initView();
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mDensity = dm.density;
    }

    private void initID() {
        L.i("(IR)initID()");
        _ir_rl_station = (RelativeLayout) findViewById(R.id._ir_rl_station);
        _ir_station_radio_name = (TextView) findViewById(R.id._ir_station_radio_name);
        _ir_tv_station_fm = (TextView) findViewById(R.id._ir_tv_station_fm);
        _ir_tv_station_catetory = (TextView) findViewById(R.id._ir_tv_station_catetory);
        _ir_tv_station_region = (TextView) findViewById(R.id._ir_tv_station_region);
        _ir_iv_channel_image = (ImageView) findViewById(R.id._ir_iv_channel_image);
        _ir_iv_channel_is_favorite = (ImageView) findViewById(R.id._ir_iv_channel_is_favorite);
        _ir_tv_station_is_favorite = (TextView) findViewById(R.id._ir_tv_station_is_favorite);
        _ir_im_station_delete = (ImageView) findViewById(R.id._ir_im_station_delete);
        _ir_rl_station_is_favorite = (RelativeLayout) findViewById(R.id._ir_rl_station_is_favorite);
    }

    private void initView() {
        L.i("(IR)initView()");
        // The launching intent must carry the channel as a serializable extra under CHANNEL;
        // initView dereferences it at once.
        mChannel = (Channel) getIntent().getSerializableExtra("CHANNEL");
        // mContext is set here, before the API, the FM label and updateFavoriteView use it.
        mContext = InternetRadioStationActivity.this;
        mInternetRadioApi = new InternetRadioApi(mContext);
        // Tapping the outer layout closes the screen and returns whatever result the favorite
        // handlers last set.
        _ir_rl_station.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InternetRadioStationActivity.this.finish();
            }
        });
        _ir_station_radio_name.setText(mChannel.getName());
        _ir_tv_station_fm.setText(InternetRadioUtils.getFM(mContext, mChannel.getFrequency()));
        _ir_tv_station_catetory.setText(mChannel.getCategory_type());
        String category_region = mChannel.getCategory_region();
       _ir_tv_station_region.setText(category_region);
        // Starts the logo download in the background; the image appears later, when the handler
        // receives it.
        setBitmap(mChannel.getPic());
        updateFavoriteView();
        _ir_iv_channel_is_favorite.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                L.i("(IR)_ir_iv_channel_is_favorite,onClick");
                // For a channel that is already a favorite, this tap only toggles the delete icon.
                // Showing the icon starts the shake, and hiding it stops the loop and resets the
                // shake state. The channel stays a favorite until the delete icon itself is
                // tapped.
                if (mChannel.isFavorite()) {
                    if (_ir_im_station_delete.getVisibility() == View.INVISIBLE) {
                        _ir_im_station_delete.setVisibility(View.VISIBLE);
                        if (!mStartShake) {
                            mStartShake = true;
                            mNeedShake = true;
                            shakeAnimation(_ir_rl_station_is_favorite);
                        }
                    } else {
                        if (_ir_im_station_delete.getVisibility() == View.VISIBLE) {
                            _ir_im_station_delete.setVisibility(View.INVISIBLE);
                            if (mNeedShake) {
                                mNeedShake = false;
                                mCount = 0;
                                mStartShake = false;
                            }
                        }
                    }
                } else {
                    // Updates the in-memory channel, persists the change, and reports the channel
                    // back under RESULTCHANNEL.
                    mChannel.setFavorite(true);
                    mInternetRadioApi.setAsFavorite(mChannel, true);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("RESULTCHANNEL", mChannel);
                    intent.putExtras(bundle);
                    // CHANNEL_FAVORITE_RESULT_CODE means the channel was added. A later setResult
                    // replaces it, so adding and then deleting returns CHANNEL_UNFAVORITE_RESULT_CODE.
                    setResult(MainActivity.CHANNEL_FAVORITE_RESULT_CODE, intent);
                    // Switches the star and prompt to the favorite state, the same pair
                    // updateFavoriteView shows for a favorite channel.
                    _ir_iv_channel_is_favorite
                            .setImageDrawable(mContext.getResources().getDrawable(R.drawable.ir_station_star_favorite));
                    _ir_tv_station_is_favorite.setText(mContext.getResources()
                            .getString(R.string.android_internet_radio_station_please_select_delete_favorites));
                }
            }
        });
        _ir_im_station_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                L.i("(IR)_ir_im_station_delete,onClick");
                // Taps are ignored while the icon is hidden, so removal works only after a
                // favorite tap has revealed it.
                if (_ir_im_station_delete.getVisibility() == View.VISIBLE) {
                    mChannel.setFavorite(false);
                    mInternetRadioApi.setAsFavorite(mChannel, false);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("RESULTCHANNEL", mChannel);
                    intent.putExtras(bundle);
                    setResult(MainActivity.CHANNEL_UNFAVORITE_RESULT_CODE, intent);
                    // Clearing mNeedShake lets the running swing finish without scheduling the
                    // next one; resetting mCount and mStartShake lets a later tap start a new
                    // shake.
                    if (mNeedShake) {
                        mNeedShake = false;
                        mCount = 0;
                        mStartShake = false;
                    }
                    _ir_im_station_delete.setVisibility(View.INVISIBLE);
                    _ir_iv_channel_is_favorite
                            .setImageDrawable(mContext.getResources().getDrawable(R.drawable.ir_station_star_default));
                    _ir_tv_station_is_favorite.setText(mContext.getResources()
                            .getString(R.string.android_internet_radio_station_please_select_add_favorite));
                }
            }
        });
    }

    /**
     * Sets the star image and prompt text from mChannel's favorite flag; the click handlers apply
     * the same pairs when the flag changes.
     */
    private void updateFavoriteView() {
        L.i("(IR)updateFavoriteView(%s)", mChannel.isFavorite());
        if (mChannel.isFavorite()) {
            _ir_iv_channel_is_favorite
                    .setImageDrawable(mContext.getResources().getDrawable(R.drawable.ir_station_star_favorite));
            _ir_tv_station_is_favorite.setText(mContext.getResources()
                    .getString(R.string.android_internet_radio_station_please_select_delete_favorites));
        } else {
            _ir_iv_channel_is_favorite
                    .setImageDrawable(mContext.getResources().getDrawable(R.drawable.ir_station_star_default));
            _ir_tv_station_is_favorite.setText(mContext.getResources()
                    .getString(R.string.android_internet_radio_station_please_select_add_favorite));
        }
    }

    /**
     * Starts an endless ping-pong rotation of v. mra swings from rotate to -rotate and mrb swings
     * back, and each one's end listener starts the other while mNeedShake holds. Both stop paths
     * reset mCount to 0, so a new shake sees c = 0 and uses DEGREE_0, swinging between 1.8 and
     * -1.8 degrees.
     */
    private void shakeAnimation(final View v) {
        L.i("(IR)shakeAnimation(%s)", "_ir_rl_station_is_favorite");
        float rotate;
        int c = mCount++ % 5;
        if (c == 0) {
            rotate = DEGREE_0;
        } else if (c == 1) {
            rotate = DEGREE_1;
        } else if (c == 2) {
            rotate = DEGREE_2;
        } else if (c == 3) {
            rotate = DEGREE_3;
        } else {
            rotate = DEGREE_4;
        }
        // The pivot is in pixels: the icon's dp size times density, halved. At density 2.0 that
        // gives (80, 94), the centre of a 160 by 188 pixel icon.
        final RotateAnimation mra = new RotateAnimation(rotate, -rotate, mDensity * ICON_WIDTH / 2,
                mDensity * ICON_HEIGHT / 2);
        final RotateAnimation mrb = new RotateAnimation(-rotate, rotate, mDensity * ICON_WIDTH / 2,
                mDensity * ICON_HEIGHT / 2);
        mra.setDuration(ANIMATION_DURATION);
        mrb.setDuration(ANIMATION_DURATION);
        mra.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                if (mNeedShake) {
                    // Reset before switching, so this animation can be started again when mrb
                    // ends.
                    mra.reset();
                    v.startAnimation(mrb);
                }
            }
        });
        mrb.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                if (mNeedShake) {
                    mrb.reset();
                    v.startAnimation(mra);
                }
            }
        });
        v.startAnimation(mra);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        L.i("(IR)onDestroy()mInternetRadioApi.close()");
        // Releases the API created in initView, before the superclass teardown.
        mInternetRadioApi.close();
        super.onDestroy();
    }

    /**
     * Loads the channel logo from url on a new thread. Surrounding blanks are trimmed first; an
     * empty result is only logged and leaves the image unchanged.
     */
    public void setBitmap(String url) {
        L.i("(IR)setBitmap(url = %s)", url);
        final String path = url.trim();
        if (TextUtils.isEmpty(path)) {
            Log.e(TAG, "Path is empty");
        } else {
            // Network I/O cannot run on the main thread, so the request runs on a plain thread and
            // only the decoded bitmap crosses back through handler.
            new Thread() {
                public void run() {
                    HttpURLConnection conn = null;
                    try {
                        URL url = new URL(path);
                        conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestMethod("GET");
                        // The 4000 ms limit covers connecting only; reading uses the connection's
                        // default.
                        conn.setConnectTimeout(4000);
                        int code = conn.getResponseCode();
                        // Only an HTTP 200 reply is decoded and posted; other codes post nothing
                        // to the handler.
                        if (code == 200) {
                            InputStream is = conn.getInputStream();
                            Bitmap bitmap = BitmapFactory.decodeStream(is);
                            is.close();
                            Message msg = new Message();
                            msg.obj = bitmap;
                            msg.what = GET_IMAGE_SUCCESS;
                            handler.sendMessage(msg);
                        }
                        if (408 == code) {
                            Log.e(TAG, "cpde is 408");
                        } else {
                            Message msg = new Message();
                        }
                    } catch (Exception e) {
                        // Malformed URLs and I/O failures end here with a log entry, and the image
                        // stays as it was.
                        L.e("(IR)Exception = %s", e.toString());
                    } finally {
                        // conn is still null if the URL could not be opened, hence the check
                        // before disconnecting.
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * The handler is created with the activity on the main thread, so handleMessage runs there and
     * may touch the image view.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case GET_IMAGE_SUCCESS: {
                Bitmap bt = (Bitmap) msg.obj;
                _ir_iv_channel_image.setImageBitmap(bt);
                break;
            }
            default:
                break;
            }
        }

    };
}
