// Stand-in for the keyboard library's radio button preference, which no registry serves: written
// from BelritraThemeSettingsFragment, its only caller.
package com.android.inputmethod.latin.settings;

import android.content.Context;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

/**
 * A preference with a radio button at its end. A click only tells the listener; the owner decides
 * which button is selected.
 */
public class RadioButtonPreference extends Preference {
    public interface OnRadioButtonClickedListener {
        void onRadioButtonClicked(RadioButtonPreference preference);
    }

    private boolean mIsSelected;
    private OnRadioButtonClickedListener mListener;

    public RadioButtonPreference(Context context) {
        super(context);
    }

    public void setOnRadioButtonClickedListener(OnRadioButtonClickedListener listener) {
        mListener = listener;
    }

    public void setSelected(boolean selected) {
        if (selected != mIsSelected) {
            mIsSelected = selected;
            notifyChanged();
        }
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        final View view = super.onCreateView(parent);
        final ViewGroup widgetFrame = view.findViewById(android.R.id.widget_frame);
        final RadioButton button = new RadioButton(getContext());
        button.setId(android.R.id.checkbox);
        // The row takes the click.
        button.setClickable(false);
        button.setFocusable(false);
        widgetFrame.addView(button);
        widgetFrame.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        ((RadioButton) view.findViewById(android.R.id.checkbox)).setChecked(mIsSelected);
    }

    @Override
    protected void onClick() {
        if (mListener != null) {
            mListener.onRadioButtonClicked(this);
        }
    }
}
