/*
 * Builds an SMS card from an Answer whose first body item holds the recipient name at content
 * index 0 and the message text at index 2. onCreate casts the activity and data, inflates the
 * layout with its content hidden, and lets processData search contacts by that name. processData
 * then reveals either the matching contacts with the message, or the help text, and onCreate
 * speaks a summary of the result. Tapping a contact opens an SMS composer addressed to its number
 * with the message prefilled. Speech is stopped when the card pauses.
 */
package com.torsazo.car.ui.onebox;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torsazo.car.R;
import com.torsazo.car.core.contact.ContactManager;
import com.torsazo.car.core.entity.be.Answer;
import com.torsazo.car.core.entity.bean.ContactBean;
import com.torsazo.car.core.tts.TtsManager;
import com.torsazo.car.ui.activity.base.BaseActivity;

import java.util.ArrayList;

public class SmsTwoCard extends AbstractOneboxCard implements AdapterView.OnItemClickListener {

    private LayoutInflater mInflater;
    private Answer answer;
    private BaseActivity activity;
    private View layout;
    private TextView resultTextView;
    private TextView helpTextView;
    private View contentParent;
    private TextView smsTitle;
    private TextView smsContent;
    private View sliderView;
    private ListView contactList = null;
    private ContactAdapter smsAdapter = null;
    private ArrayList<ContactBean> result;

    @Override
    public void onCreate(Activity activity, Object data, Bundle savedInstanceState) {

        this.activity = (BaseActivity) activity;

        this.answer = (Answer) data;

        this.mInflater = LayoutInflater.from(activity);

        // initView must run first, because processData changes the visibility of the views it
        // assigns.
        initView();

        processData();

        // One match speaks that contact's name, several speak the count (three matches give
        // "为您找到3个联系人"), and an empty list speaks a general phrase. result stays null when the
        // message is empty or no name was given, and then nothing is spoken.
        String ttsText = null;
        if (this.result != null) {
            if (this.result.size() == 1) {
                ttsText = "为您找到联系人" + this.result.get(0).displayName;
            } else if (this.result.size() > 1) {
                ttsText = "为您找到" + this.result.size() + "个联系人";
            } else {
                ttsText = "为您找到相关联系人";
            }

            TtsManager.getInstance().startSpeaking(ttsText, null);
        }
    }

    @Override
    public void onPause() {
        TtsManager.getInstance().stopSpeaking();
        super.onPause();
    }

    /**
     * init view
     */
    private void initView() {
        layout = mInflater.inflate(R.layout.onebox_sms_two_card, null);

        // title view
        resultTextView = (TextView) activity.getCustomTitleView().findViewById(R.id.result_number);

        // content view
        contentParent = layout.findViewById(R.id.sms_subject_content);
        smsTitle = (TextView) layout.findViewById(R.id.sms_subject_content_title);
        // Content starts INVISIBLE, which keeps its space in the layout, and processData decides
        // what becomes visible.
        smsTitle.setVisibility(View.INVISIBLE);
        smsContent = (TextView) layout.findViewById(R.id.sms_subject_content_content);
        smsContent.setVisibility(View.INVISIBLE);
        sliderView = layout.findViewById(R.id.sms_list_slider);
        sliderView.setVisibility(View.INVISIBLE);
        contactList = (ListView) layout.findViewById(R.id.sms_contact_list);
        contactList.setVisibility(View.INVISIBLE);
        contactList.setOnItemClickListener(this);
        helpTextView = (TextView) layout.findViewById(R.id.no_result_help_text);
        helpTextView.setVisibility(View.INVISIBLE);

        // set layout
        activity.setContentView(layout);
    }

    /**
     * process data
     */
    private void processData() {
        // Reads content index 2 directly, so the body needs at least one item with three content
        // entries. A null or empty message shows "短信内容为空" and skips the contact search entirely.
        if (TextUtils.isEmpty(answer.body.get(0).content.get(2))) {
            contentParent.setVisibility(View.INVISIBLE);
            helpTextView.setVisibility(View.VISIBLE);
            helpTextView.setText("短信内容为空");
        } else {
            if (answer != null && answer.body.get(0).content.get(0) != null) {
                String name = answer.body.get(0).content.get(0);
                // The contact search runs only when a name is present at content index 0.
                result = ContactManager.getInstance().search(name);
                if (result.size() > 0) {
                    resultTextView.setVisibility(View.VISIBLE);
                    // The title shows the count, so two matches show "共找到2个联系人".
                    resultTextView.setText("共找到" + result.size() + "个联系人");
                    sliderView.setVisibility(View.VISIBLE);
                    smsAdapter = new ContactAdapter(this, activity, result);
                    contactList.setVisibility(View.VISIBLE);
                    contactList.setAdapter(smsAdapter);
                    smsTitle.setVisibility(View.VISIBLE);
                    smsContent.setVisibility(View.VISIBLE);
                    smsContent.setText(answer.body.get(0).content.get(2));
                } else {
                    // With no match the help text keeps its layout text, and the message area
                    // stays hidden.
                    helpTextView.setVisibility(View.VISIBLE);
                    contentParent.setVisibility(View.INVISIBLE);
                }
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position indexes the adapter's contact list directly.
        ContactBean contact = (ContactBean) smsAdapter.getItem(position);
        // ACTION_SENDTO with an smsto: URI targets messaging apps, and the sms_body extra fills in
        // the message text from content index 2.
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + contact.phoneNum));
        sendIntent.putExtra("sms_body", answer.body.get(0).content.get(2));
        this.activity.startActivity(sendIntent);
        // The slide animation is applied right after the composer is started.
        activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

}
