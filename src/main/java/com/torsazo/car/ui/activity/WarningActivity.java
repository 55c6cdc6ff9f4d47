/*
 * Shows a warning screen with up to two lines of text taken from the launching intent's
 * "warningTip" and "warningInfo" extras, hiding whichever line has no text. Its layout is inflated
 * into the shared frame of BaseActivity, so it keeps the base title bar. initView binds the two
 * TextViews in onCreate before initData fills them on each resume. A back press finishes the
 * screen with result code 20000 and a resultType extra.
 */
package com.torsazo.car.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torsazo.car.R;
import com.torsazo.car.core.util.TextFormatter;
import com.torsazo.car.ui.activity.base.BaseActivity;

public class WarningActivity extends BaseActivity {

    private TextView tipView;
    private TextView infoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.warning_dialog);

        initView();
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume on every resume and relies on initView having bound the views
        // in onCreate.
        initData();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initView() {
        tipView = (TextView) findViewById(R.id.warning_tip_view);
        infoView = (TextView) findViewById(R.id.warning_info_view);
    }

    private void initData() {
        final String tip = getIntent().getStringExtra("warningTip");
        final String info = getIntent().getStringExtra("warningInfo");
        // When the check fails, GONE drops the view from layout instead of leaving an empty gap.
        if (TextFormatter.isNonEmpty(tip)) {
            tipView.setText(tip);
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.GONE);
        }
        if (TextFormatter.isNonEmpty(info)) {
            infoView.setText(info);
            infoView.setVisibility(View.VISIBLE);
        } else {
            infoView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling: the caller receives code 20000 plus resultType in
        // its activity result, and super.onBackPressed is not called.
        Intent data = new Intent();
        data.putExtra("resultType", SpeechActivity.RESULT_SPEECH);
        setResult(20000, data);
        finish();
    }
}
