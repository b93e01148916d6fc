/*
 * A side-menu fragment that shows the saved user name, or a login prompt when none is saved.
 * Tapping the name opens login only while logged out, and the settings row opens SettingsActivity.
 * It refreshes on resume and whenever the host calls the listener it registers in onAttach.
 */
package com.gartetor.superlibshangyin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartetor.ApplicationConfig;
import com.gartetor.school.SaveLoginInfo;

/** The personal centre: the signed-in user, or a login entry, and the settings. */
public class ShangYinMenuFragment extends Fragment implements View.OnClickListener {

	public interface MenuRefreshListener {
		void refresh();
	}

	private TextView tvUserName;

	@Override
	public void onAttach(Activity activity) {
		// The host must be a ShangYinMainActivity, or the cast below throws during attach.
		super.onAttach(activity);
		((ShangYinMainActivity) activity).setMenuRefreshListener(new MenuRefreshListener() {
			public void refresh() {
				showUser();
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_menu, container, false);
		tvUserName = (TextView) view.findViewById(R.id.tvUserName);
		tvUserName.setOnClickListener(this);
		view.findViewById(R.id.tvSetting).setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		showUser();
	}

	private void showUser() {
		String username = SaveLoginInfo.getUsername(getActivity());
		// Relies on getUsername returning "" rather than null when nobody is logged in.
		tvUserName.setText(username.isEmpty() ? getString(R.string.login) : username);
	}

	public void onClick(View v) {
		// Only the settings row and the name row have this listener, so any other click is the
		// name row.
		if (v.getId() == R.id.tvSetting) {
			startActivity(new Intent(getActivity(), SettingsActivity.class));
		} else if (SaveLoginInfo.getUsername(getActivity()).isEmpty()) {
			startActivity(new Intent(ApplicationConfig.LoginAction));
		}
	}
}
