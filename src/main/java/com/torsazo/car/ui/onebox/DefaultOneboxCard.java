/*
 * Fallback card that shows a fixed apology text whatever the answer says. onCreate sets the
 * default layout, looks up its views and passes the data, which must be a non-null Answer, to
 * transform.
 */
package com.torsazo.car.ui.onebox;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.torsazo.car.R;
import com.torsazo.car.core.entity.be.Answer;
import com.torsazo.car.core.entity.be.AnswerItem;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

/**
 *         default onebox card设计，显示默认提示内容。
 */
public class DefaultOneboxCard extends
        AbstractOneboxCard {

    private static final String TAG = "DefaultOneboxCard";

    private Activity activity;
    private TextView cardContent;
    private NetworkImageView cardImage;
    private List<AnswerItem> items;

    /** 初始化 加载布局 */
    @Override
    public void onCreate(Activity activity, Object data,
            Bundle savedInstanceState) {
        super.onCreate(activity, data, savedInstanceState);
        this.activity = activity;
        activity.setContentView(R.layout.onebox_default_layout);
        cardContent = (TextView) activity.findViewById(R.id.card_content);
        cardImage = (NetworkImageView) activity.findViewById(R.id.card_image);
        transform((Answer) data);
    }

    /** 数据 转化 */
    private void transform(Answer answer) {
        // The answer body is only stored in items; the displayed text never depends on it.
        items = answer.body;
        cardContent.setText("抱歉，我暂时不明白您的意思");
    }

}
