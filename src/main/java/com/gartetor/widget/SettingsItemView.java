/*
 * A settings row built by inflating the settings_item layout into this LinearLayout. Each setter
 * looks up its child by id on every call, so the layout must contain tvItemTitle,
 * tvItemRightTitle, tvItemArrow and swItem.
 */
package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartetor.superlibshangyin.R;

public class SettingsItemView extends LinearLayout {
	public SettingsItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.settings_item, this);
	}

	public void setTitle(int resId) {
		((TextView) findViewById(R.id.tvItemTitle)).setText(resId);
	}

	public void setRightTitle(String text) {
		((TextView) findViewById(R.id.tvItemRightTitle)).setText(text);
	}

	/**
	 * Takes View.VISIBLE, INVISIBLE or GONE, as do the other visibility setters.
	 */
	public void setRightTitleVisibility(int visibility) {
		findViewById(R.id.tvItemRightTitle).setVisibility(visibility);
	}

	public void setRightArrowVisibility(int visibility) {
		findViewById(R.id.tvItemArrow).setVisibility(visibility);
	}

	public void setSwitchVisibility(int visibility) {
		findViewById(R.id.swItem).setVisibility(visibility);
	}

	public void setSwitchCheckChangedListener(CompoundButton.OnCheckedChangeListener listener) {
		((CompoundButton) findViewById(R.id.swItem)).setOnCheckedChangeListener(listener);
	}

	/**
	 * CompoundButton calls its change listener when the state actually changes. Set the initial
	 * state before attaching the listener, or the listener gets a callback for it.
	 */
	public void setSwitchChecked(boolean checked) {
		((CompoundButton) findViewById(R.id.swItem)).setChecked(checked);
	}
}
