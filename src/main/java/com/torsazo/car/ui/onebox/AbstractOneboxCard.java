/*
 * Gives the card callbacks do-nothing defaults so a card overrides only what it needs: lifecycle
 * and voice hooks are empty, boolean hooks return false and generateTTS returns null. Two shared
 * helpers sit beside them: a progress dialog with a custom layout, and extraction of the first
 * usable answer from a BEResponse.
 */
package com.torsazo.car.ui.onebox;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torsazo.car.R;
import com.torsazo.car.core.entity.be.Answer;
import com.torsazo.car.core.entity.be.BEResponse;
import com.torsazo.car.core.util.CollectionUtils;

/**
 * 
 *         IOneboxCard的默认空实现，方便子类继承和扩展
 */
public class AbstractOneboxCard implements IOneboxCard {

    @Override
    public void onCreate(Activity activity, Object data, Bundle savedInstanceState) {

    }

    @Override
    public void onNewIntent(Intent intent, Object data) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPartialResult(String result, boolean isFake, String fixedContent) {

    }

    @Override
    public void onSpeechEnd(String result) {

    }

    @Override
    public boolean onPageVoiceAction(String action) {
        return false;
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public String generateTTS() {
        return null;
    }

    @Override
    public int getRecognizeType() {
        return 0;
    }

    @Override
    public boolean onBackPress() {
        return false;
    }

    @Override
    public void setTask(String task) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public String getTag() {
        // Uses the runtime class, so a subclass such as CallTwoCard reports "CallTwoCard" without
        // overriding this.
        return getClass().getSimpleName();
    }

    @Override
    public ProgressDialog createProgressDialog(Context context, String message) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View layout = mInflater.inflate(R.layout.loader_custom_progress_dialog, null);
        TextView messageView = (TextView) layout.findViewById(R.id.tv_custom_progress_dialog_message);
        ProgressDialog progressDialog = new ProgressDialog(context);
        // The dialog is shown before setContentView so that the inflated layout replaces the
        // ProgressDialog's built-in content; the caller receives a dialog that is already visible
        // and must dismiss it.
        progressDialog.show();
        progressDialog.setContentView(layout);
        // A null or empty message leaves whatever text the layout defines.
        if (message != null && !message.equals("")) {
            messageView.setText(message);
        }
        return progressDialog;
    }

    /**
     * 取第一条结果的直接答案；天气任务有相关答案时取第一条相关答案。
     */
    protected Answer getAnswer(BEResponse response) {
        // A null response or empty content gives null. So does a first item with no direct answer,
        // because the weather check is skipped and answer stays null. A weather answer with an
        // empty relevant list is returned as the direct answer.
        if (response != null && CollectionUtils.isNotEmpty(response.content)) {
            Answer answer = response.content.get(0).direct;
            if (answer != null) {
                if ("public.weather".equals(answer.header.task)) {
                    if (CollectionUtils.isNotEmpty(response.content.get(0).relevant)) {
                        answer = response.content.get(0).relevant.get(0);
                    }
                }
            }
            return answer;
        } else {
            return null;
        }
    }
    
}
