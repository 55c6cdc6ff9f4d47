/*
 * Shows an answer's body as a list of POI rows and handles voice paging and row selection, much
 * like PoiListCard but with fewer fields per row. onCreate stores the activity and answer,
 * initData parses each body item and records its body index in bodyIndexes, and then initView
 * builds the screen. Rows are opened by PoiTwoListCardItemClickListener, which reads the
 * package-visible fields answer, activity and bodyIndexes straight from this card. A single parsed
 * row opens the detail page and finishes the activity without a transition.
 */
package com.torsazo.car.ui.onebox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torsazo.car.R;
import com.torsazo.car.bean.PoiItem;
import com.torsazo.car.core.tts.TtsManager;
import com.torsazo.car.core.entity.be.Answer;
import com.torsazo.car.core.entity.be.AnswerItem;
import com.torsazo.car.core.util.CollectionUtils;
import com.torsazo.car.core.util.GsonUtils;
import com.torsazo.car.ui.activity.base.BaseActivity;
import com.torsazo.car.ui.activity.poi.PoiDetailActivity;
import com.torsazo.car.ui.adapter.PoiListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * card 双页展示的场景
 * 
 */
public class PoiTwoListCard extends AbstractOneboxCard {

    /**
     * Package-visible so the item click listener can serialize it into the detail intent.
     */
    Answer answer;
    private ListView listView;
    private View layout;
    private LayoutInflater mInflater;

    private TextView resultTextView;
    
    private static final String TAG = PoiTwoListCard.class.getSimpleName();

    /**
     * Re-prompt budget: set to 3 after parsing and after each understood command, and lowered on
     * each unmatched utterance. The prompt plays only while it stays above zero.
     */
    private int ttsCount;

    private PoiListAdapter adapter;
    private TextView helpTextView;
    /**
     * Package-visible because the click listener starts the detail activity from it.
     */
    BaseActivity activity;

    /**
     * Stays null when initData returns early; sizeOf in initView guards it.
     */
    private List<PoiItem> poiItemList;
    /* The answer.body index of each entry of poiItemList, which the detail page takes */
    List<Integer> bodyIndexes = new ArrayList<Integer>();

    @Override
    public void onCreate(Activity activity, Object answerObj, Bundle savedInstanceState) {
        this.activity = (BaseActivity) activity;

        answer = (Answer) answerObj;

        mInflater = LayoutInflater.from(activity);
        // Parsing must run before initView, which reads poiItemList and bodyIndexes.
        initData();
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        TtsManager.getInstance().startSpeaking(generateTTS(), activity);
    }

    private void initData() {
        if (answer == null || !CollectionUtils.isNotEmpty(answer.body)) {
            return;
        }
        poiItemList = new ArrayList<PoiItem>(answer.body.size());
        ttsCount = 3;
        for (int i = 0; i < answer.body.size(); i++) {
            try {
                // Only title and content are read, so items without an action still parse. A
                // content list shorter than 8 throws and the item is skipped, leaving its body
                // index out of bodyIndexes.
                AnswerItem answerItem = answer.body.get(i);
                PoiItem poiItem = new PoiItem();
                poiItem.poiName = answerItem.title;
                // The distance comes from content entry 3 here, where PoiListCard reads entry 5.
                poiItem.distance = answerItem.content.get(3);
                poiItem.location = answerItem.content.get(6) + ","
                        + answerItem.content.get(7);
                poiItemList.add(poiItem);
                bodyIndexes.add(i);
            } catch (Exception e) {
                Log.e(getClass().getName(), "parse poiItem from anwser exception",
                        e);
            }
        }
    }

    private void initView() {
        layout = mInflater.inflate(R.layout.poi_list_card, null);
        resultTextView = (TextView) activity.getCustomTitleView()
                .findViewById(R.id.result_text);
        helpTextView = (TextView) layout.findViewById(R.id.help_text);
        listView = (ListView) layout.findViewById(R.id.listView);
        activity.setContentView(layout);

        // The adapter exists only on this branch; with no parsed rows it stays null and the help
        // text is shown instead.
        if (CollectionUtils.sizeOf(poiItemList) > 0) {
            resultTextView.setText("\"上一页\" \"下一页\" \"第几个\"");
            adapter = new PoiListAdapter(activity);
            adapter.setmInflater(mInflater);
            adapter.setPoiItemList(poiItemList);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(listener);
            helpTextView.setVisibility(View.GONE);
            resultTextView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            // The single result opens the detail page at its body index and finishes this activity.
            // No transition animation is set.
            if(CollectionUtils.sizeOf(poiItemList)!=0 && poiItemList.size()==1){
                Intent intent = new Intent(activity, PoiDetailActivity.class);
                intent.putExtra("answerJson", GsonUtils.toJson(answer));
                intent.putExtra("needtts", true);
                intent.putExtra("listIndex", bodyIndexes.get(0));
                activity.startActivity(intent);
                activity.finish();
            }

        } else {
            helpTextView.setVisibility(View.VISIBLE);
            resultTextView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public String generateTTS() {
        StringBuffer sb = new StringBuffer();
        // Counts answer.body, including items that failed to parse. The answer must be non-null;
        // a null body counts as empty.
        if (CollectionUtils.sizeOf(answer.body) > 1) {
            // A body of exactly one item leaves the prompt empty.
            sb.append("v130.mp3");
        } else if(CollectionUtils.sizeOf(answer.body)==1){
            // 单个情况会直接打开poiDetails
        } else{
            sb.append("v15.mp3");
        }
        return sb.toString();
    }

    /**
     * onItem点击事件
     */
    private AdapterView.OnItemClickListener listener = new PoiTwoListCardItemClickListener(this);


    /**
     * The text must be non-null, because the first contains call dereferences it. The method
     * returns true for every input, including Back after finish.
     */
    @Override
    public boolean onPageVoiceAction(String text) {
        // 点击页面事件
        boolean handled = true;
        if (text.contains("下一页") || text.contains("下一批") || text.contains("换一批")
                || text.contains("下页")) {
            // Puts the last visible row at the top. For example, with rows 0–4 of 10 visible it
            // selects 4; if the last row is already visible, the end prompt plays instead.
            int last = listView.getLastVisiblePosition();
            if (last == (listView.getCount() - 1)) {
                TtsManager.getInstance().startSpeaking("v143.mp3", activity);
            } else {
                listView.setSelection((last));
                TtsManager.getInstance().startSpeaking("v140.mp3", activity);
            }
            ttsCount = 3;
        } else if (text.contains("上一页") || text.contains("上页")
                || text.contains("上一批")) {
            int last = listView.getLastVisiblePosition();
            int first = listView.getFirstVisiblePosition();
            if (first == 0) {
                TtsManager.getInstance().startSpeaking("v142.mp3", activity);
            } else {
                // Steps back by the visible span. For example, first 5 and last 9 give 1, and a
                // negative result is clamped to 0.
                int index = first - (last - first);
                index = index < 0 ? 0 : index;
                listView.setSelection(index);
                TtsManager.getInstance().startSpeaking("v141.mp3", activity);
            }
            ttsCount = 3;
        } else if (text.contains("返回")) {
            activity.finish();
        } else {
            // 遍历选择
            int index = adapter == null ? -1 : adapter.checkIsContains(text);
            if (index > -1) {
                ttsCount = 3;
                // This goes through the listener, so the matched position is mapped to a body
                // index there.
                listView.performItemClick(null, index, 0);
            } else if ("".equals(text)) {
                ttsCount--;
                if (ttsCount > 0) {
                    TtsManager.getInstance().startSpeaking("v19.mp3", activity);
                }
            } else {
                ttsCount--;
                if (ttsCount > 0) {
                    TtsManager.getInstance().startSpeaking("v19.mp3", activity);
                }
            }
        }
        return handled;
    }

    @Override
    public int getRecognizeType() {
        return 2;
    }
}
