/*
 * Fills one screen from layout sdk_example with the library's controls and plays the caller's side
 * for each of them. initViews wires listeners, adapters, the fan's buttons and the flip boxes'
 * content, and it sets the inherited mFlipBox to the POI box that isInTouchableRegion later
 * measures, so initViews has to run before any touch is checked. The search listeners, the send
 * callback and the three @Subscribe handlers each append a line to the public log, which is the
 * state the tests read back. Every dialog opens through show, which adds the theme and uses the
 * first tag argument as the fragment tag. The nested adapters build section indexes from first
 * letters, and the nested PIN screens supply a fixed PIN and a PIN store kept in preferences.
 */
package de.evrirel.sdk.userinterface;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.evrirel.mmiconnect.R;

import com.squareup.otto.Subscribe;

import de.evrirel.sdk.userinterface.activity.BaseDetailViewActivity;
import de.evrirel.sdk.userinterface.dialog.event.ActionDialogEvent;
import de.evrirel.sdk.userinterface.dialog.event.ProgressDialogEvent;
import de.evrirel.sdk.userinterface.dialog.event.SimpleListDialogEvent;
import de.evrirel.sdk.userinterface.dialog.fragment.AbstractDialog;
import de.evrirel.sdk.userinterface.dialog.fragment.ActionDialog;
import de.evrirel.sdk.userinterface.dialog.fragment.ProgressDialog;
import de.evrirel.sdk.userinterface.dialog.fragment.SimpleListDialog;
import de.evrirel.sdk.userinterface.preference.PinCodePreference;
import de.evrirel.sdk.userinterface.view.FanView;
import de.evrirel.sdk.userinterface.view.PinCodeActivity;
import de.evrirel.sdk.userinterface.view.sections.ExpandableSectionsListView;
import de.evrirel.sdk.userinterface.view.sections.IAudiSectionsIndexer;
import de.evrirel.sdk.userinterface.view.sections.SectionsListView;
import de.evrirel.sdk.userinterface.widget.AudiSearchView;
import de.evrirel.sdk.userinterface.widget.ClearableEditText;
import de.evrirel.sdk.userinterface.widget.IntentActionButton;
import de.evrirel.sdk.userinterface.widget.MultiLevelToggleButton;
import de.evrirel.sdk.userinterface.widget.autocomplete.AutoCompleteMode;
import de.evrirel.sdk.userinterface.widget.flipbox.PicFlipBox;
import de.evrirel.sdk.userinterface.widget.flipbox.PoiFlipBox;

import java.util.ArrayList;
import java.util.List;

/**
 * The library example: one screen with the SDK's controls (layout sdk_example), doing the caller's
 * part: adapters with section indexes, listeners, the dialogs' arguments and events, the PIN
 * callbacks and the send callback. What the controls report goes to {@link #log}.
 * {@link SdkExample} drives it once.
 */
public class SdkExampleActivity extends BaseDetailViewActivity {

    /**
     * Record of what the controls and dialogs reported, in arrival order. The tests compare it
     * with exact expected lists, so changing a message text here also changes what they expect.
     */
    public final List<String> log = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.sdk_example;
    }

    @Override
    protected void initViews() {
        // Declared final so that the toggle's lambda below can capture it.
        final AudiSearchView search = findViewByIdTyped(R.id.sdk_example_search);
        // Starts in PLACES, which matches toggle level 0 in the listener below.
        search.setAutoCompleteMode(AutoCompleteMode.PLACES);
        search.setOnQueryTextListener(new AudiSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String pQuery) {
                log.add("search submit: " + pQuery);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String pNewText) {
                log.add("search change: " + pNewText);
                return true;
            }
        });
        search.setOnCancelClickListener(v -> log.add("search cancel"));
        // the toggle picks what the search view suggests
        MultiLevelToggleButton mode = findViewByIdTyped(R.id.sdk_example_toggle);
        // Level 0 selects PLACES and any other level selects CONTACTS, so a toggle with more than
        // two levels gives CONTACTS at every level above 0.
        mode.setOnToggleStateChangedListener(level -> search.setAutoCompleteMode(
                level == 0 ? AutoCompleteMode.PLACES : AutoCompleteMode.CONTACTS));
        ((ClearableEditText) findViewByIdTyped(R.id.sdk_example_name)).setText("My car");
        ((IntentActionButton) findViewByIdTyped(R.id.sdk_example_pin)).setIntent(new Intent(this, PinEntry.class));
        ((IntentActionButton) findViewByIdTyped(R.id.sdk_example_pin_settings))
                .setIntent(new Intent(this, PinSettings.class));

        SectionsListView cities = findViewByIdTyped(R.id.sdk_example_sections);
        // The section scrollbar shows the letters from the adapter's getSections; see
        // CitiesAdapter.
        cities.setSectionScrollbarEnabled(true);
        cities.setAdapter(new CitiesAdapter(this));
        ((ExpandableSectionsListView) findViewByIdTyped(R.id.sdk_example_expandable))
                .setAdapter(new DealersAdapter(this));

        FanView fan = findViewByIdTyped(R.id.sdk_example_fan);
        fan.setCircleDrawable(R.drawable.cs_module_icon);
        fan.setRadius(70);
        // Children are addressed by index, so the fan must hold at least four. Child 0 opens the
        // dealer action dialog and child 3 opens the map list; AbstractDialogTest clicks them by
        // the same indexes.
        fan.getChildAt(0).setOnClickListener(v -> callDealer());
        fan.getChildAt(3).setOnClickListener(v -> chooseMapApp());

        PicFlipBox pic = findViewByIdTyped(R.id.sdk_example_pic);
        pic.setImageResource(R.drawable.db_status_car_image_default);
        pic.setAddressLine1("Parked: level 2, bay 14");
        pic.setDateField("2015-06-01 18:30");
        pic.setImageName("My parking bay");
        PoiFlipBox poi = findViewByIdTyped(R.id.sdk_example_poi);
        poi.setItemTitle("外滩");
        poi.setAddressLine1("中山东一路");
        poi.setAddressLine2("上海市 黄浦区");
        poi.setRating(4.8f);
        poi.setRatingVisible(true);
        poi.setSendableLook(true);
        // Only the POI box is assigned here, so only that box can start a drag to send; the
        // picture box only flips.
        mFlipBox = poi;
    }

    /**
     * The POI box starts the drag to send, except on its flip button.
     */
    @Override
    protected boolean isInTouchableRegion(MotionEvent pEvent) {
        // The event's x and y are compared directly with two global visible rects. A press on the
        // flip button is excluded so that it flips the box instead of starting a drag.
        Rect box = new Rect();
        Rect flip = new Rect();
        mFlipBox.getGlobalVisibleRect(box);
        // The flip button's id comes from the library's R, not the app's, because the button is
        // part of the POI flip box's own layout.
        mFlipBox.findViewById(de.evrirel.sdk.ui.R.id.sdk_PoiFlipBox_front_BTN_FLIP_BOX).getGlobalVisibleRect(flip);
        return box.contains((int) pEvent.getX(), (int) pEvent.getY())
                && !flip.contains((int) pEvent.getX(), (int) pEvent.getY());
    }

    @Override
    public void sendItem() {
        // The entry is logged before the dialog opens. BaseDetailViewActivityTest expects exactly
        // this order, with the dialog's show event (2) as the second entry.
        log.add("sent to the car");
        Bundle args = new Bundle();
        args.putString("ARG_DIALOG_TAG_1", "send");
        // A string resource id rather than text; the dialog resolves it, as the text expected in
        // AbstractDialogTest shows.
        args.putInt("ARG_MESSAGE", R.string.sdk_example_progress);
        show(new ProgressDialog(), args);
    }

    @Override
    protected int getCards() {
        return R.drawable.aal_blue_flip_box_bg_default;
    }

    @Override
    protected String getCustomCarImageUrl() {
        return null;
    }

    /**
     * Two tags are given. Going by AbstractDialogTest, the second action button's event carries
     * the second tag (mail), and the show, cancel and close events carry the first (call).
     */
    void callDealer() {
        Bundle args = new Bundle();
        args.putString("ARG_DIALOG_TAG_1", "call");
        args.putString("ARG_DIALOG_TAG_2", "mail");
        args.putString("ARG_TITLE", "Dealer");
        args.putString("ARG_MESSAGE", "Call or mail the dealer?");
        args.putString("ARG_ACTION_BUTTON_LABEL_1", "Call");
        args.putString("ARG_ACTION_BUTTON_LABEL_2", "Mail");
        // The cancel label is the framework's string resource id, which the test reads back as
        // "Cancel".
        args.putInt("ARG_CANCEL_BUTTON_LABEL", android.R.string.cancel);
        show(new ActionDialog(), args);
    }

    void chooseMapApp() {
        Bundle args = new Bundle();
        args.putString("ARG_DIALOG_TAG_1", "map");
        args.putInt("ARG_TITLE", R.string.sdk_example_list_title);
        // The list shows the items in array order, so the index in the event is the array index: a
        // click at position 1 selects the second entry.
        args.putStringArray("ARG_ITEM_LIST", new String[] { "AMap", "Baidu Maps" });
        show(new SimpleListDialog(), args);
    }

    /**
     * Each dialog passes through here. The theme is added to the caller's bundle before
     * setArguments, and ARG_DIALOG_TAG_1 doubles as the fragment tag, which is how the tests find
     * the dialog with findFragmentByTag. A bundle without that key gives a null tag.
     */
    private void show(AbstractDialog pDialog, Bundle pArgs) {
        pArgs.putInt("ARG_THEME", android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        pDialog.setArguments(pArgs);
        pDialog.show(getFragmentManager(), pArgs.getString("ARG_DIALOG_TAG_1"));
    }

    /**
     * Receives ActionDialogEvent from the Otto bus. Going by the tests' expected logs, the action
     * is 2 on show, 3 for an action button, 0 on cancel and 1 when the dialog goes away.
     */
    @Subscribe
    public void onActionDialog(ActionDialogEvent pEvent) {
        log.add("ActionDialog " + pEvent.getDialogTag() + " " + pEvent.getAction());
    }

    @Subscribe
    public void onProgressDialog(ProgressDialogEvent pEvent) {
        log.add("ProgressDialog " + pEvent.getDialogTag() + " " + pEvent.getAction());
    }

    @Subscribe
    public void onSimpleListDialog(SimpleListDialogEvent pEvent) {
        // In the tests' expected logs the selected index is -1 for events that carry no pick, such
        // as show and close.
        log.add("SimpleListDialog " + pEvent.getDialogTag() + " " + pEvent.getAction() + " "
                + pEvent.getIndexOfSelectedItem());
    }

    /** German cities, the list's sections are their first letters. */
    public static class CitiesAdapter extends ArrayAdapter<String> implements IAudiSectionsIndexer {

        /**
         * Kept sorted by first letter, because the sections and their first positions are
         * collected in a single pass; if a letter's cities were scattered, its rows would not be
         * contiguous under the position its section reports.
         */
        public static final String[] CITIES = { "Aachen", "Augsburg", "Bamberg", "Berlin", "Bonn", "Bremen",
            "Chemnitz", "Cottbus", "Darmstadt", "Dortmund", "Dresden", "Düsseldorf", "Erfurt", "Essen",
            "Frankfurt", "Freiburg", "Hamburg", "Hannover", "Heilbronn", "Ingolstadt", "Karlsruhe", "Kassel",
            "Kiel", "Köln", "Leipzig", "Lübeck", "Mainz", "München", "Neckarsulm", "Nürnberg" };

        /**
         * Parallel lists: mSections.get(k) is a letter and mFirstPositions.get(k) is the index of
         * the first city with that letter.
         */
        private final List<String> mSections = new ArrayList<>();
        private final List<Integer> mFirstPositions = new ArrayList<>();

        public CitiesAdapter(Context pContext) {
            super(pContext, android.R.layout.simple_list_item_1, CITIES);
            for (int i = 0; i < CITIES.length; i++) {
                if (!mSections.contains(CITIES[i].substring(0, 1))) {
                    mSections.add(CITIES[i].substring(0, 1));
                    mFirstPositions.add(i);
                }
            }
        }

        @Override
        public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
            // Reuses ArrayAdapter's row from simple_list_item_1 and only makes its text white; the
            // cast relies on that layout's root being a TextView.
            TextView row = (TextView) super.getView(pPosition, pConvertView, pParent);
            row.setTextColor(Color.WHITE);
            return row;
        }

        @Override
        public Object[] getSections() {
            // Builds a new array on each call, with the letters in first-seen order.
            return mSections.toArray(new String[0]);
        }

        @Override
        public int getPositionForSection(int pSection) {
            // Section 1 (B) gives 2. Section 12, one past the last, gives -1.
            return pSection < mFirstPositions.size() ? mFirstPositions.get(pSection) : -1;
        }

        @Override
        public int getSectionForPosition(int pPosition) {
            // Looks the city's letter up again: position 3 (Berlin) gives B, which is section 1. A
            // position outside 0 to 29 throws, which is why DealersAdapter clamps.
            return mSections.indexOf(CITIES[pPosition].substring(0, 1));
        }
    }

    /** The cities as groups with their dealer and service as children, sectioned like the cities. */
    public static class DealersAdapter extends BaseExpandableListAdapter implements IAudiSectionsIndexer {

        /**
         * Used only for its section index; the rows of this adapter are not shown anywhere.
         */
        private final CitiesAdapter mCities;

        public DealersAdapter(Context pContext) {
            mCities = new CitiesAdapter(pContext);
        }

        @Override
        public int getGroupCount() {
            // One group per city in the same order, so a group index equals a city index and the
            // cities' section index applies unchanged.
            return CitiesAdapter.CITIES.length;
        }

        @Override
        public int getChildrenCount(int pGroup) {
            // Every city has exactly two children: 0 is the dealer and 1 is the service.
            return 2;
        }

        @Override
        public Object getGroup(int pGroup) {
            return CitiesAdapter.CITIES[pGroup];
        }

        @Override
        public Object getChild(int pGroup, int pChild) {
            // Any child index other than 0 gives the service line.
            return (pChild == 0 ? "Dealer " : "Service ") + CitiesAdapter.CITIES[pGroup];
        }

        @Override
        public long getGroupId(int pGroup) {
            return pGroup;
        }

        @Override
        public long getChildId(int pGroup, int pChild) {
            // Child ids repeat across groups, because every group's children are 0 and 1;
            // hasStableIds reports false.
            return pChild;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int pGroup, boolean pExpanded, View pConvertView, ViewGroup pParent) {
            // Groups get 16 px of left padding and children get 48 px, which indents each child
            // under its city.
            return row(pParent, getGroup(pGroup), 16);
        }

        @Override
        public View getChildView(int pGroup, int pChild, boolean pLast, View pConvertView, ViewGroup pParent) {
            return row(pParent, getChild(pGroup, pChild), 48);
        }

        /**
         * Builds a new TextView on every call; pConvertView is ignored, so no row view is
         * recycled.
         */
        private static View row(ViewGroup pParent, Object pText, int pPaddingLeft) {
            TextView row = new TextView(pParent.getContext());
            row.setText(pText.toString());
            row.setTextColor(Color.WHITE);
            row.setPadding(pPaddingLeft, 24, 0, 24);
            return row;
        }

        @Override
        public boolean isChildSelectable(int pGroup, int pChild) {
            return true;
        }

        @Override
        public Object[] getSections() {
            return mCities.getSections();
        }

        @Override
        public int getPositionForSection(int pSection) {
            return mCities.getPositionForSection(pSection);
        }

        /** The list's fast scroller asks with row positions, children counted: past the groups is the last section. */
        @Override
        public int getSectionForPosition(int pPosition) {
            // For example, position 45 is clamped to 29 (Nürnberg) and gives section N, index 11.
            // A position inside the groups is read as a city index even when expanded children sit
            // above it.
            return mCities.getSectionForPosition(Math.min(pPosition, getGroupCount() - 1));
        }
    }

    /** PIN entry: the caller's PIN is 1234. */
    public static class PinEntry extends PinCodeActivity {

        /**
         * A separate log for this screen, apart from the activity's log.
         */
        public final List<String> log = new ArrayList<>();

        @Override
        public String getPinTitle() {
            return "Enter the PIN";
        }

        @Override
        public String getPin() {
            return "1234";
        }

        @Override
        public void onSuccess() {
            log.add("PIN accepted");
            // A correct PIN closes the entry screen; a wrong one is only logged, and the screen
            // stays open.
            finish();
        }

        @Override
        public void onFailure() {
            log.add("PIN wrong");
        }
    }

    /** PIN settings: the caller keeps the PIN in its preferences. */
    public static class PinSettings extends PinCodePreference {

        public final List<String> log = new ArrayList<>();

        private SharedPreferences prefs() {
            // Opens the private preferences file sdk_example on each call; all PIN methods share
            // its key "pin".
            return getSharedPreferences("sdk_example", MODE_PRIVATE);
        }

        @Override
        public boolean changePin(String pOldPin, String pNewPin) {
            log.add("change PIN " + pOldPin + " to " + pNewPin);
            // commit writes synchronously, and its boolean becomes the result. The old PIN is only
            // logged here; PinCodePreferenceTest shows isOldPinValid being asked before a change.
            return prefs().edit().putString("pin", pNewPin).commit();
        }

        @Override
        public boolean setPin(String pPin) {
            log.add("set PIN " + pPin);
            return prefs().edit().putString("pin", pPin).commit();
        }

        @Override
        public boolean isOldPinValid(String pPin) {
            // When no PIN is stored, the default null makes equals false, so every PIN is
            // rejected.
            return pPin.equals(prefs().getString("pin", null));
        }

        @Override
        public boolean isPinSet() {
            // Chooses the flow in PinCodePreferenceTest: without the key the screen asks to set a
            // PIN, and with it the screen asks for the current one.
            return prefs().contains("pin");
        }

        @Override
        public String getEnterSetPinTitle() {
            return "Set a PIN";
        }

        @Override
        public String getEnterSetPinDescription() {
            return "Choose four digits.";
        }

        @Override
        public String getEnterVerifyPinTitle() {
            return "Repeat the PIN";
        }

        @Override
        public String getEnterVerifyPinDescription() {
            return "Type the same four digits again.";
        }

        @Override
        public String getPinNotMatchDescription() {
            return "The PINs do not match.";
        }

        @Override
        public String getEnterOldPinTitle() {
            return "Current PIN";
        }

        @Override
        public String getEnterOldPinDescription() {
            return "Type your current PIN.";
        }

        @Override
        public String getWrongPinTitle() {
            return "Wrong PIN";
        }

        @Override
        public String getWrongPinDescription() {
            return "That is not your current PIN.";
        }

        @Override
        public String getEnterNewPinTitle() {
            return "New PIN";
        }

        @Override
        public String getEnterNewPinDescription() {
            return "Choose four new digits.";
        }
    }
}
