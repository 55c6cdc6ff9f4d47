/*
 * Shows future weather in a horizontal list built from an Answer passed as JSON in the "answer"
 * intent extra. initUI must run before processData, which hands the parsed Answer to a
 * WeatherAdapter on the layout. A click on the layout closes the page.
 */
package com.torsazo.car.ui.activity.weather;

import android.os.Bundle;
import android.view.View;

import com.torsazo.car.R;
import com.torsazo.car.core.entity.be.Answer;
import com.torsazo.car.core.util.GsonUtils;
import com.torsazo.car.ui.activity.base.BaseActivity;
import com.torsazo.car.ui.views.HSVLayout;

/**
 * 天气详情页面
 */
public class WeatherFutureActivity extends BaseActivity implements View.OnClickListener{
	private HSVLayout smsHsvlLayout = null;
	private WeatherAdapter weatherAdapter = null;
	private Answer answer;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI();
		processData();
	}

	private void initUI(){
		setContentView(R.layout.activity_car_weather_future);
		smsHsvlLayout = (HSVLayout) findViewById(R.id.smsHsvlLayout);
		smsHsvlLayout.setOnClickListener(this);
	}

	private void processData(){
		// If the extra is missing or does not parse to an Answer, no adapter is set and the list
		// stays empty.
		answer = GsonUtils.fromJson(getIntent().getStringExtra("answer"), Answer.class);
		if (answer!=null) {
			weatherAdapter = new WeatherAdapter(this,this,answer);
			smsHsvlLayout.setAdapter(weatherAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		// Any click on the list layout closes the page.
		finish();
	}
}
