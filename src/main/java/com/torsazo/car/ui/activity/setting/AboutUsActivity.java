/*
 * Shows the About Us page, where three rows each open an in-app browser on a fixed page. onCreate
 * hides micview, titles the header, then registers each row through initListener. initListener
 * tags the row with an ItemInfo, and onClick reads that tag back to fill the Intent for
 * BrowserActivity.
 */
package com.torsazo.car.ui.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.torsazo.car.R;
import com.torsazo.car.ui.activity.base.BaseActivity;
import com.torsazo.car.ui.views.WiperSwitch;
import com.torsazo.car.ui.views.WiperSwitch.OnChangedListener;

/**
 * 关于我们
 * 
 */

public class AboutUsActivity extends BaseActivity implements
		OnClickListener, OnChangedListener {

	private static final String HOME_URL = "http://www.company.example";
	private static final String BLOG_URL = "http://weibo.com/examplecompany";
	private static final String TIE_BA_URL = "http://tieba.baidu.com/f?kw=examplecompany&ie=utf-8";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_setting_aboutus);
		micview.setVisibility(View.GONE);

		TextView tv = (TextView) getTitleView().findViewById(
				R.id.activity_right_tv);
		tv.setText(R.string.setting_about_us);
		tv.setVisibility(View.VISIBLE);

		initListener(R.id.item_home,R.string.text_official_homepage,HOME_URL);
		initListener(R.id.item_weibo,R.string.text_official_weibo,BLOG_URL);
		initListener(R.id.item_post_bar,R.string.text_official_post_bar,TIE_BA_URL);

	}

	/**
	 * Uses this activity as the row's click listener and stores the title text and URL in the view
	 * tag. The row must exist in activity_setting_aboutus, or v is null here.
	 */
	private void initListener(int item,int titleRes,String url) {
		View v = findViewById(item);
		v.setOnClickListener(this);
		ItemInfo info = new ItemInfo(this);
		info.title = getString(titleRes);
		info.url = url;
		v.setTag(info);
	}

	@Override
	public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
	}

	@Override
	public void onClick(View v) {
		// Every view that reaches here was set up by initListener, so its tag is an ItemInfo.
		ItemInfo info = (ItemInfo) v.getTag();
		Intent intent = new Intent(this,BrowserActivity.class);
		intent.putExtra("key_title", info.title);
		intent.putExtra("url", info.url);
		intent.putExtra("can_goback",true);
		startActivity(intent);
		// Replaces the default transition with the slide animations; this must follow
		// startActivity.
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}
}
