/*
 * Settings screen for hands-free mode, the default navigation app, the voice locale, update
 * checks, feedback and About Us. onCreate loads saved values from the "setting_param" preferences,
 * then initView builds the widgets from them and wires their listeners. The map choice is written
 * as soon as it is picked. The hands-free flag is only kept in memory by OnChanged and written by
 * onPause. Clicking the update check switches the Umeng agent to manual mode with a custom
 * listener, and onDestroy switches it back.
 */
package com.torsazo.car.ui.activity.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torsazo.car.R;
import com.torsazo.car.core.action.MapNavigator;
import com.torsazo.car.core.voice.VoiceSettings;
import com.torsazo.car.ui.activity.base.BaseActivity;
import com.torsazo.car.ui.views.WiperSwitch;
import com.torsazo.car.ui.views.WiperSwitch.OnChangedListener;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.ArrayList;

/**
 * 设置
 * 
 */
public class SettingActivity extends BaseActivity implements
		OnChangedListener {

	private static final String TAG = "SettingActivity";
	
	private WiperSwitch wiperSwitch;
	private TextView tv_setting;

	/**
	 * Opened by loadSettingParam and reused by saveSettingParam, so onCreate must run before
	 * onPause.
	 */
	private SharedPreferences settingSharedPreferences;
	/**
	 * Holds the last switch state; written to preferences only in onPause.
	 */
	private Boolean isHandFree;
	/**
	 * Package name of the chosen map app, or "" when none was saved.
	 */
	private String savedMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initView, which reads isHandFree and savedMap. isHandFree is unboxed
		// in setChecked, so it must not be null there.
		loadSettingParam();
		initView();
	}
	
	/**
	 * Undoes the manual-mode settings that the update-check click applies to the shared Umeng
	 * agent.
	 */
	@Override
	protected void onDestroy() {
		// 恢复状态
		UmengUpdateAgent.setUpdateAutoPopup(true);
		UmengUpdateAgent.setUpdateListener(null);
		super.onDestroy();
	}

	private void initView() {
		micview.setVisibility(View.GONE);// 此页面无需显示麦克风按钮
		setContentView(R.layout.activity_setting_list);

		wiperSwitch = (WiperSwitch) findViewById(R.id.setting_handfree_wiper_switch);// 免提模式的开关按钮
		// The switch is reset before the listener is attached; the saved state is applied later,
		// once the listener is in place.
		wiperSwitch.setChecked(false);
		wiperSwitch.setOnChangedListener(this);
		// 显示title
		tv_setting = (TextView) getTitleView().findViewById(
				R.id.activity_right_tv);
		tv_setting.setVisibility(View.VISIBLE);
		// 导航软件选择
		final Spinner mapSpinner = (Spinner) findViewById(R.id.setting_map_spinner);
		ArrayList<CharSequence> installMapNames = MapNavigator.getInstalledMapNames();
		ArrayAdapter<CharSequence> mapAdapter = new ArrayAdapter<CharSequence>(
				this, android.R.layout.simple_spinner_item, installMapNames);
		mapAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mapSpinner.setAdapter(mapAdapter);
		// The spinner shows names, but the selection is found in the package list, so the two
		// lists are taken to share one order. If savedMap is "" or no longer installed, indexOf
		// gives -1.
		mapSpinner.setSelection(MapNavigator.getInstalledMapPackages().indexOf(savedMap));
		mapSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				ArrayList<CharSequence> mapPackages = MapNavigator.getInstalledMapPackages();
				// position indexes the name list, so it is checked against the package list before
				// the package is read.
				if (mapPackages != null && mapPackages.size() > 0 && position < mapPackages.size()) {
					CharSequence defaultMap = mapPackages.get(position);
					if (defaultMap != null) {
					    setDefaultMap(defaultMap);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		wiperSwitch.setChecked(isHandFree);

		
		// 检测新版本
		findViewById(R.id.setting_new_version).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 设置为手动更新模式
						UmengUpdateAgent.setUpdateAutoPopup(false);
						// 设置更新的回调处理
						UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
						
							@Override
							public void onUpdateReturned(int updateStatus,
									UpdateResponse updateInfo) {
								// Only statuses 0 to 3 are handled; any other status does nothing.
								switch (updateStatus) {
								case 0: // has update
									UmengUpdateAgent.showUpdateDialog(getApplicationContext(), updateInfo);
									break;
								case 1: // has no update
									Toast.makeText(getApplicationContext(), "没有更新", Toast.LENGTH_SHORT)
											.show();
									break;
								case 2: // none wifi
									Toast.makeText(getApplicationContext(), "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT)
											.show();
									break;
								case 3: // time out
									Toast.makeText(getApplicationContext(), "超时", Toast.LENGTH_SHORT)
											.show();
									break;
								}
							}
						});	
						// Starts the check; the result arrives in the listener registered just
						// above.
						UmengUpdateAgent.forceUpdate(getApplicationContext());
					}
				});

		Spinner voiceSpinner = (Spinner) findViewById(R.id.voice_spinner);
		final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.voice_locales, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		voiceSpinner.setAdapter(adapter);
		// getPosition gives -1 when the stored locale is not in the voice_locales array.
		voiceSpinner.setSelection(adapter.getPosition(VoiceSettings.getInstance().getVoiceLocale()));
		voiceSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				if (position < adapter.getCount()){
					String locale = adapter.getItem(position).toString();
					if (locale!=null) {
					    VoiceSettings.getInstance().setVoiceLocale(locale);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// 手机反馈
		findViewById(R.id.setting_feedback).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View view) {
						FeedbackAgent agent = new FeedbackAgent(SettingActivity.this);
						agent.startFeedbackActivity();
					}
				});
		// 关于我们
		findViewById(R.id.setting_aboutus).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(SettingActivity.this,
								AboutUsActivity.class);
						startActivity(intent);
						// Finishing here means Back from About Us leaves Settings instead of
						// returning to it.
						finish();
					}
				});
	}
	
	final void setDefaultMap(CharSequence defaultMap) {
	    // The file and key match what loadSettingParam reads. The map
	    // choice is written at once, unlike hands-free.
	    SharedPreferences sharedPreferences = getSharedPreferences("setting_param", MODE_PRIVATE);
	    SharedPreferences.Editor editor = sharedPreferences.edit();
	    editor.putString("navi_setting_map", defaultMap.toString());
	    editor.commit();
	}

	@Override
	public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
		Toast.makeText(this, "checkState " + checkState, Toast.LENGTH_SHORT)
				.show();
		// Not saved yet; saveSettingParam writes this in onPause.
		isHandFree = checkState;
	}

	private void saveSettingParam() {
		SharedPreferences.Editor editor = settingSharedPreferences.edit();
		// Unboxes isHandFree, which loadSettingParam always sets to a non-null value.
		editor.putBoolean("hand_free", isHandFree);

		Log.d(TAG, "saveSettingParam isHandFree ->> " + isHandFree);
		editor.commit();

	}

	private void loadSettingParam() {
		settingSharedPreferences = getSharedPreferences("setting_param",
				MODE_PRIVATE);
		if (settingSharedPreferences != null) {
			// Hands-free defaults to true when it has never been saved.
			isHandFree = settingSharedPreferences.getBoolean("hand_free", true);
			savedMap = settingSharedPreferences.getString("navi_setting_map", "");

		}
		Log.d(TAG, "loadSettingParam isHandFree ->> " + isHandFree);

	}

	@Override
	protected void onPause() {
		// Runs every time the screen leaves the foreground, so the switch state survives even
		// without onDestroy.
		saveSettingParam();
		super.onPause();
	}
}
