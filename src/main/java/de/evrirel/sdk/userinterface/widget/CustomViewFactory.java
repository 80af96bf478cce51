/*
 * Layout inflater hook that builds bold-styled text views itself so it can give them the bold font
 * from FontManager, and defers every other tag to the inflater.
 */
package de.evrirel.sdk.userinterface.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import de.evrirel.sdk.userinterface.util.FontManager;
import de.evrirel.sdk.utility.logger.L;

public class CustomViewFactory implements LayoutInflater.Factory {

    @Override
    public View onCreateView(final String name, final Context context, final AttributeSet attrs) {
        // check whether it is a bold view or not
        final int textStyle = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", -1);
        if (textStyle == 1) {
            // this is bold text so search for the XML view tag to create the view accordingly

            L.v("Trying to inflate a view with bold font: " + name);
            if (name.equals("TextView")) {
                L.v("Intercepted TextView");
                // Each intercepted view is built with the same attrs, so all its other XML
                // attributes still apply before the font is replaced.
                final TextView view = new TextView(context, attrs);
                view.setTypeface(FontManager.getAudiBoldFont());
                return view;
            } else if (name.equals("EditText")) {
                L.v("Intercepted EditText");
                final EditText editText = new EditText(context, attrs);
                editText.setTypeface(FontManager.getAudiBoldFont());
                return editText;
            } else if (name.equals("AutoCompleteTextView")) {
                final AutoCompleteTextView autoCompleteTextView = new AutoCompleteTextView(context, attrs);
                autoCompleteTextView.setTypeface(FontManager.getAudiBoldFont());
                return autoCompleteTextView;
            } else if (name.equals("de.evrirel.sdk.userinterface.widget.ClearableEditText")) {
                L.v("Intercepted ClearableEditText");
                final ClearableEditText clearableEditText = new ClearableEditText(context, attrs);
                clearableEditText.setTypeface(FontManager.getAudiBoldFont());
                return clearableEditText;
            } else {
                // Other bold tags, such as Button, are only logged here and left to the inflater
                // without the custom font.
                L.w("Unhandled view type: " + name + " - Bold text will not be displayed with the correct Font.");
            }
        }

        // returning null will cause the LayoutInflater to fall back to its own view creation mechanism
        return null;
    }
}
