/*
 * Search bar that inflates a layout holding an autocomplete text field and a cancel button, styles
 * both from theme attributes and applies inputType and hint from XML. Text changes toggle the
 * cancel button and are forwarded to an optional query listener, and keyboard actions are
 * forwarded as submits. The cancel button clears the field before calling an optional cancel
 * listener. Listeners live in Boxes, so each callback checks that one is present first, and
 * setAutoCompleteMode can swap the field's suggestion adapter at any time after construction.
 */
package de.evrirel.sdk.userinterface.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.evrirel.sdk.ui.R;
import de.evrirel.sdk.userinterface.widget.autocomplete.AutoCompleteMode;
import de.evrirel.sdk.userinterface.widget.autocomplete.ContactsAutocompleteAdapter;
import de.evrirel.sdk.userinterface.widget.autocomplete.PlacesAutocompleteAdapter;
import de.evrirel.sdk.utility.Box;

/**
 * Implementation of search/edit text view for searching for some data in some activities.
 */
public class AudiSearchView extends LinearLayout {

    // INSTANCE

    private Box<OnQueryTextListener> mOnQueryTextListener = new Box<>();
    private Box<View.OnClickListener> mOnCancelClickListener = new Box<>();

    private ImageButton mCancelButton;

    private AutoCompleteTextView mSearchField;

    /**
     * While true, the next text change skips the query listener; afterTextChanged clears it after
     * every change, so it covers one change at most.
     */
    private boolean mIgnoreNextTextChangeEvent;

    /**
     * Listeners interface for receiving text query submit and change events.
     */
    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String pQuery);

        boolean onQueryTextChange(String pNewText);
    }

    public AudiSearchView(final Context pContext) {
        super(pContext);
        // The application context is used for inflation and XML attributes, while the theme
        // lookups in the helpers go through getContext(), the view's own context.
        initView(pContext.getApplicationContext(), null);
    }

    public AudiSearchView(final Context pContext, final AttributeSet pAttrs) {
        super(pContext, pAttrs);
        initView(pContext.getApplicationContext(), pAttrs);
    }

    @TargetApi(11)
    public AudiSearchView(final Context pContext, final AttributeSet pAttrs, final int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
        initView(pContext.getApplicationContext(), pAttrs);
    }

    /**
     * Assign interface implementation for receiving submit and change callbacks.
     *
     * @param pListener The text listener to receive events.
     */
    public void setOnQueryTextListener(final OnQueryTextListener pListener) {
        mOnQueryTextListener.set(pListener);
    }

    public void setOnCancelClickListener(final View.OnClickListener pOnCancelClickListener) {
        mOnCancelClickListener.set(pOnCancelClickListener);
    }

    /**
     * Both suggestion modes install a full-width drop-down with a fixed negative horizontal
     * offset; NONE removes the adapter, and any other value, null included, leaves the current
     * adapter in place.
     */
    public void setAutoCompleteMode(final AutoCompleteMode mode) {
        if (mode == AutoCompleteMode.PLACES) {
            mSearchField.setAdapter(new PlacesAutocompleteAdapter(getContext(),
                            R.layout.autocomplete_list_item,
                            R.id.autocomplete_text_view)
            );
            mSearchField.setDropDownWidth(LayoutParams.FILL_PARENT);
            mSearchField.setDropDownHorizontalOffset(-1000);
        } else if (mode == AutoCompleteMode.CONTACTS) {
            mSearchField.setAdapter(new ContactsAutocompleteAdapter(getContext(),
                            R.layout.autocomplete_list_item,
                            R.id.autocomplete_text_view)
            );
            mSearchField.setDropDownWidth(LayoutParams.FILL_PARENT);
            mSearchField.setDropDownHorizontalOffset(-1000);
        } else if (mode == AutoCompleteMode.NONE) {
            // The cast gives null a type meeting setAdapter's ListAdapter-and-Filterable bound.
            mSearchField.setAdapter((ArrayAdapter<String>) null);
        }
    }

    private void initView(final Context pContext, final AttributeSet pAttrs) {
        // inflate layout
        final LayoutInflater inflater = (LayoutInflater) pContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the inflated root as a child of this LinearLayout, so the
        // findViewById calls below can reach its views.
        inflater.inflate(R.layout.aal_search_view, this, true);

        // apply the themed background programmatically
        final View layout = findViewById(R.id.sdk_navigation_SearchView_LAYOUT);
        layout.setBackgroundResource(getSearchFieldBackgroundId());

        // apply inner search text field logic
        mSearchField = (AutoCompleteTextView) findViewById(R.id.sdk_navigation_SearchView_SEARCH_FIELD);
        // mCancelButton is assigned further down in initView; this watcher depends on that
        // happening before the first text change.
        mSearchField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence pS, final int pStart, final int pBefore, final int pCount) {
            }

            @Override
            public void beforeTextChanged(final CharSequence pS, final int pStart, final int pCount, final int pAfter) {
            }

            @Override
            public void afterTextChanged(final Editable pEditable) {
                // Empty text hides the cancel button with INVISIBLE, which keeps its layout space
                // so the field does not shift.
                if (pEditable.toString().length() <= 0) {
                    mCancelButton.setVisibility(View.INVISIBLE);
                } else {
                    mCancelButton.setVisibility(View.VISIBLE);
                }

                // The listener's boolean result is ignored here and in the submit handler.
                if (mOnQueryTextListener.isFull() && !mIgnoreNextTextChangeEvent) {
                    mOnQueryTextListener.get().onQueryTextChange(pEditable.toString());
                }

                mIgnoreNextTextChangeEvent = false;
            }
        });
        mSearchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(final TextView pV, final int pActionId, final KeyEvent pEvent) {
                if (mOnQueryTextListener.isFull()) {
                    mOnQueryTextListener.get().onQueryTextSubmit(pV.getText().toString());
                }

                // Returning true marks every editor action as handled, so the keyboard's default
                // action for it does not run.
                return true;
            }
        });

        // apply inner cancel button logic
        mCancelButton = (ImageButton) findViewById(R.id.sdk_navigation_SearchView_BTN_CANCEL);
        mCancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View pV) {
                // Clearing fires afterTextChanged first, which hides this button and reports an
                // empty query to the query listener, all before the cancel listener runs.
                mSearchField.setText("");
                mSearchField.requestFocus();

                if (mOnCancelClickListener.isFull()) {
                    mOnCancelClickListener.get().onClick(pV);
                }
            }
        });
        mCancelButton.setBackgroundResource(getCancelButtonSelectorId());

        // set the custom attributes
        setAttributes(pContext, pAttrs);
    }

    private int getSearchFieldBackgroundId() {
        final TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.searchViewBackground, outValue, true);
        // resolveAttribute leaves the fresh TypedValue untouched when the theme lacks the
        // attribute, so this returns 0, which setBackgroundResource treats as no background.
        return outValue.resourceId;
    }

    private int getCancelButtonSelectorId() {
        final TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.searchViewCancelSelector, outValue, true);
        return outValue.resourceId;
    }

    private void setAttributes(final Context pContext, final AttributeSet pAttrs) {
        if (pAttrs != null) {
            // Each lookup requests a one-element attribute array, so index 0 is the requested
            // attribute and length() is 1; the default of -1 marks an absent inputType.
            TypedArray array = pContext.getResources().obtainAttributes(pAttrs, new int[]{android.R.attr.inputType});
            if (array.length() > 0) {
                final Integer inputType = array.getInteger(0, -1);
                if (inputType != -1) {
                    mSearchField.setInputType(inputType);
                }
            }
            // TypedArrays are pooled by the framework, so each one is recycled once read.
            array.recycle();

            array = pContext.getResources().obtainAttributes(pAttrs, new int[]{android.R.attr.hint});
            if (array.length() > 0) {
                final String hint = array.getString(0);
                // getString yields null when the XML gives no hint, which leaves the layout's own
                // hint unchanged.
                if (hint != null) {
                    mSearchField.setHint(hint);
                }
            }
            array.recycle();
        }
    }

    public String getText() {
        return mSearchField.getText().toString();
    }

}
