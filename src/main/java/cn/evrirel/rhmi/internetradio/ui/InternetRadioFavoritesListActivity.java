/*
 * Screen that lists the stored favourite channels and lets the user delete them. Each onResume
 * starts a GetSongList thread that reads the favourites through InternetRadioApi and posts them to
 * the main-thread handler. The handler then rebuilds the list's adapter and its empty-state
 * message. Tapping a row opens a confirmation dialog; confirming clears the favourite through the
 * API and removes the row from the shared in-memory list. All clicks pass through one
 * timestamp-based debounce, and onDestroy drops pending list messages before closing the API.
 */
package cn.evrirel.rhmi.internetradio.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evrirel.rhmi.internetradio.R;
import cn.evrirel.rhmi.internetradio.api.InternetRadioApi;
import cn.evrirel.rhmi.internetradio.api.gson.Channel;
import cn.evrirel.rhmi.internetradio.ui.utils.InternetRadioUtils;

import de.evrirel.sdk.utility.logger.L;

import java.util.ArrayList;
import java.util.List;

public class InternetRadioFavoritesListActivity extends Activity {
    /**
     * Message code shared by GetSongList, the handler and onDestroy.
     */
    private static final int SONG_LIST = 1002;
    private static final String TAG = "(IR)";
    private InternetRadioApi internetRadioApi;
    private ListView _ls_radio_list;
    private RelativeLayout _rl_title_internet_radio;
    private ImageButton _ir_ib_favorite_list_search;
    /**
     * Replaced on every load. The adapter keeps this same list reference, so a removal in the
     * delete dialog shows up after notifyDataSetChanged().
     */
    private List<Channel> allFavorites;
    private SongListAdapter songListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_radio_favorite_list);
        initID();
        // initView creates internetRadioApi, which the loader thread started in onResume needs;
        // onCreate always runs before onResume.
        initView();
    }

    private void initID() {
        L.i(String.format(TAG + "initID()"));
        this._ls_radio_list = (ListView) findViewById(R.id.ir_ls_radio_list);
        this._rl_title_internet_radio = (RelativeLayout) findViewById(R.id._rl_title_internet_radio);
        this._ir_ib_favorite_list_search = (ImageButton) findViewById(R.id._ir_ib_favorite_list_search);
    }

    private void initView() {
        L.i(String.format(TAG + "initView()"));

        _rl_title_internet_radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFastDoubleClick()) {
                    finish();
                }
            }
        });

        _ir_ib_favorite_list_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isFastDoubleClick()) {
                    Intent intent = new Intent();
                    intent.setClass(InternetRadioFavoritesListActivity.this, InternetRadioSearchActivity.class);
                    L.i(String.format(TAG + "startActivity(InternetRadioSearchActivity)"));
                    startActivity(intent);
                }
            }
        });
        // Created once per activity and closed in onDestroy.
        internetRadioApi = new InternetRadioApi(this);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread, so handleMessage can update views.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SONG_LIST: {
                    // msg.obj is the list posted by GetSongList, and the cast expects an
                    // ArrayList.
                    allFavorites = (ArrayList<Channel>) msg.obj;
                    songItem(_ls_radio_list, getApplication());
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        // Reloads on every resume, so changes made while the screen was hidden, for example from
        // the search screen, appear when it comes back.
        getData();
        super.onResume();
    }

    private void getData() {
        L.i(String.format(TAG + "getData()"));
        GetSongList getSongList = new GetSongList();
        getSongList.start();
    }

    /**
     * Reads favourites off the main thread. If the read throws, the stack trace is printed, no
     * message is sent, and the screen keeps whatever list it had.
     */
    public class GetSongList extends Thread {
        @Override
        public void run() {
            try {
                List<Channel> list = internetRadioApi.getFavorites();
                handler.sendMessage(handler.obtainMessage(SONG_LIST, list));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Builds a centred TextView holding the two empty-state strings, with the first one enlarged
     * by a span. It removes any empty view left from an earlier load, registers the new one, and
     * attaches a fresh adapter over allFavorites.
     */
    public void songItem(ListView listView, Context context) {
        L.i(TAG + "songItem(list = %s)", listView);

        TextView textView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(8);
        textView.setGravity(17);

        String no_favour = getResources().getString(R.string.internet_radio_Message_No_favourites_stored);
        String set_favour = getResources().getString(R.string.internet_radio_Message_Set_favourites_in_your_Audi);
        String total = no_favour + set_favour;

        SpannableString span = new SpannableString(total);
        // The span covers only the first message, at 20dp converted to pixels; the second message
        // uses the 18sp text size set below.
        span.setSpan(new AbsoluteSizeSpan(dip2px(context, 20)), 0, no_favour.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(span);
        textView.setTextSize(18);
        // Drop the empty view added on an earlier resume before adding a new one
        View oldEmptyView = listView.getEmptyView();
        if (oldEmptyView != null) {
            ((ViewGroup) listView.getParent()).removeView(oldEmptyView);
        }
        ((ViewGroup) listView.getParent()).addView(textView);
        // The ListView shows this text only while the adapter's count is 0.
        listView.setEmptyView(textView);

        songListAdapter = new SongListAdapter(InternetRadioFavoritesListActivity.this, allFavorites);
        listView.setAdapter(songListAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!isFastDoubleClick()) {
                    deleteItemDialog(position);
                }
            }
        });
    }

    /**
     * The list position is captured when the dialog is built; deletion acts on that same index
     * later.
     */
    protected void deleteItemDialog(int position) {
        L.i(TAG + "deleteItemDialog(position = %s)", position);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.internet_radio_Message_deleteItemDialog_message);
        builder.setNegativeButton(R.string.internet_radio_Message_deleteItemDialog_cancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setPositiveButton(R.string.internet_radio_Message_deleteItemDialog_delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                try {
                    // Deletes the favourite in storage. The row is removed from the list below
                    // even if this call throws.
                    internetRadioApi.setAsFavorite(allFavorites.get(position), false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Removing by index shifts later rows up; notifyDataSetChanged() redraws them from
                // the shared list.
                allFavorites.remove(position);
                songListAdapter.notifyDataSetChanged();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();

    }

    /**
     * Converts dp to pixels, adding 0.5 before truncating so the result rounds to the nearest
     * pixel. For example, 20dp at density 2.0 gives 20 * 2 + 0.5 = 40.5, which becomes 40.
     */
    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private class SongListAdapter extends BaseAdapter {

        private List<Channel> allFavorites;
        private Context mContext;

        public SongListAdapter(Context context, List<Channel> allFavorites) {
            this.mContext = context;
            this.allFavorites = allFavorites;
        }

        @Override
        public int getCount() {
            // Returns 0 for a null or empty list, which makes the ListView show its empty view.
            return allFavorites == null || allFavorites.size() == 0 ? 0 : allFavorites.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position rather than the Channel; getView reads the channel from
            // allFavorites directly.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row view is inflated only when none is recycled. Its child views are cached in the
            // tag, so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.channel_list, parent, false);
                ItemViewCache itemViewCache = new ItemViewCache();

                itemViewCache.mTextView_tv_channel_name = (TextView) convertView.findViewById(R.id._tv_channel_name);
                itemViewCache.mTextView_tv_fm = (TextView) convertView.findViewById(R.id._tv_fm);

                convertView.setTag(itemViewCache);
            }

            ItemViewCache cache = (ItemViewCache) convertView.getTag();
            cache.mTextView_tv_channel_name.setText(allFavorites.get(position).getName());
            cache.mTextView_tv_fm.setText(InternetRadioUtils.getFM(mContext, allFavorites.get(position).getFrequency()));
            return convertView;
        }
    }

    /**
     * Static, so the timestamp is shared by every button and list row and by all instances of this
     * activity.
     */
    private static long lastClickTime;

    /**
     * Reports a click as too fast when the previous one came less than 400 ms earlier. The
     * timestamp updates even on rejected clicks. For example, clicks at 1000 and 1300 ms give a
     * gap of 300 and the second is ignored; a click at 1800 ms gives 500 and is accepted. A gap of
     * 0 ms counts as not fast.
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

    private static class ItemViewCache {
        public TextView mTextView_tv_channel_name;
        public TextView mTextView_tv_fm;
    }

    @Override
    protected void onDestroy() {
        // Drops any queued list message so songItem cannot run after the activity is destroyed;
        // then the API opened in initView is closed.
        handler.removeMessages(SONG_LIST);
        internetRadioApi.close();
        L.i(String.format(TAG + "onDestroy(),internetRadioApi.close();"));
        super.onDestroy();
    }
}
