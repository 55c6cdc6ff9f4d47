/*
 * Shows the contacts that match a spoken name and starts a call through MapNavigator. onCreate
 * stores the Activity and Answer, then processData searches ContactManager with the first body
 * content and picks a layout by match count: a list for several, a confirm/cancel view for one,
 * and a help text for none. Once the views are in place onCreate speaks a summary, and onPause
 * stops that speech. Item clicks and the confirm button both stop TTS before sending the call.
 */
package com.torsazo.car.ui.onebox;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torsazo.car.R;
import com.torsazo.car.core.action.MapNavigator;
import com.torsazo.car.core.contact.ContactManager;
import com.torsazo.car.core.entity.be.Answer;
import com.torsazo.car.core.entity.bean.ContactBean;
import com.torsazo.car.core.tts.TtsManager;
import com.torsazo.car.ui.activity.base.BaseActivity;

import java.util.ArrayList;

/**
 * 解决打电话返回多个bean list
 */
public class CallTwoCard extends AbstractOneboxCard implements View.OnClickListener, AdapterView.OnItemClickListener {
    private LayoutInflater mInflater;

    private BaseActivity activity;

    private Answer answer;

    private View layout;

    private ArrayList<ContactBean> result;
    private TextView resultTextView;
    private TextView helpTextView;
    
    private ListView listView;
    private ContactAdapter contactAdapter;

    // 只有一个联系人时显示的view
    private TextView contactNameView;
    private TextView contactPhoneView;

    @Override
    public void onCreate(Activity activity, Object data, Bundle savedInstanceState) {

        // The cast requires the host to be a BaseActivity, since getCustomTitleView is used to
        // reach the title bar.
        this.activity = (BaseActivity) activity;
        answer = (Answer) data;
        mInflater = LayoutInflater.from(activity);
        processData();
        // result stays null when there is no answer or its first content is null; then no layout
        // is set and nothing is spoken. With three matches the spoken text is 为您找到3个联系人.
        if (result != null) {
            String call_tts;

            int size = result.size();
            if (size == 1) {
                call_tts = "为您找到联系人" + result.get(0).displayName;
            } else if (size > 1) {
                call_tts = "为您找到" + size + "个联系人";
            } else {
                call_tts = "未找到相关联系人";
            }
            TtsManager.getInstance().startSpeaking(call_tts, null);
        }
    }

    @Override
    public void onPause() {
        // Stops the match summary when the card leaves the foreground.
        TtsManager.getInstance().stopSpeaking();
        super.onPause();
    }

    /**
     * 初始化电话通讯录列表
     */
    private void initContactListView() {
        layout = mInflater.inflate(R.layout.onebox_call_list_layout, null);

        // The count text lives in the Activity's custom title rather than in the inflated card
        // layout; it starts hidden and processData shows it when at least one contact matched.
        resultTextView = (TextView) activity.getCustomTitleView().findViewById(
                R.id.title_custom);
        resultTextView.setVisibility(View.INVISIBLE);
        helpTextView = (TextView) layout.findViewById(R.id.call_text_1);
        helpTextView.setVisibility(View.INVISIBLE);
        listView = (ListView) layout.findViewById(R.id.call_list);
        listView.setVisibility(View.INVISIBLE);
        // Item clicks are wired only in the list layout.
        listView.setOnItemClickListener(this);

        activity.setContentView(layout);
    }

    private void initSingleContactView() {
        layout = mInflater.inflate(R.layout.onebox_call_one_layout, null);

        resultTextView = (TextView) activity.getCustomTitleView().findViewById(
                R.id.title_custom);
        resultTextView.setVisibility(View.INVISIBLE);

        // The name view uses the id title_custom inside the card layout, separate from the title
        // view found through getCustomTitleView above.
        contactNameView = (TextView) layout.findViewById(R.id.title_custom);
        contactPhoneView = (TextView) layout.findViewById(R.id.call_text_3);
        // Only this layout registers onClick, so contactPhoneView is always assigned by the time
        // confirm is pressed.
        layout.findViewById(R.id.confirm).setOnClickListener(this);
        layout.findViewById(R.id.cancel).setOnClickListener(this);

        activity.setContentView(layout);
    }

    /**
     * 处理返回的数据
     */
    private void processData() {
        if (answer != null
                && answer.body.get(0).content.get(0) != null) {
            result = ContactManager.getInstance().search(
                    answer.body.get(0).content.get(0));
            // Each branch calls an init method first, because the shared view fields are only
            // assigned there and each call replaces the Activity content. The title count is set
            // for one or more matches, and zero matches reuse the list layout with only the help
            // text visible.
            if (result.size() > 1) {
                initContactListView();
                resultTextView.setVisibility(View.VISIBLE);
                resultTextView.setText("共找到"+result.size()+"个联系人");
                contactAdapter = new ContactAdapter(activity, result);
                listView.setVisibility(View.VISIBLE);
                listView.setAdapter(contactAdapter);
            } else if (result.size() == 1) {
                initSingleContactView();
                resultTextView.setVisibility(View.VISIBLE);
                resultTextView.setText("共找到"+result.size()+"个联系人");
                contactNameView.setText(result.get(0).displayName);
                contactPhoneView.setText(result.get(0).phoneNum);
            } else {
                initContactListView();
                helpTextView.setVisibility(View.VISIBLE);
                helpTextView.setText(R.string.help_call_name_not_match);
                resultTextView.setVisibility(View.INVISIBLE);
                listView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * ListView的Adapter自定义适配器
     */
    class ContactAdapter extends BaseAdapter {

        LayoutInflater inflater;
        ArrayList<ContactBean> contacts;

        public ContactAdapter(Context context, ArrayList contacts) {
            super();
            this.contacts = contacts;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return contacts == null ? 0 : contacts.size();
        }

        @Override
        public Object getItem(int position) {
            return contacts == null ? 0 : contacts.get(position);
        }

        /**
         * 获取数据项的ID
         */
        @Override
        public long getItemId(int position) {
            // Uses the contact's contactId as the row id, which the ListView passes back as the id
            // argument of onItemClick.
            return contacts == null ? 0 : contacts.get(position).contactId;
        }

        /**
         * 获取数据项并设置每个位置条目的外观
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are inflated only when the ListView offers no recycled view; a reused row just
            // has its name and number overwritten.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.onebox_call_list_item,
                        null, false);
            }
            ContactBean contact = (ContactBean) this.getItem(position);
            TextView textView = (TextView) convertView
                    .findViewById(R.id.call_text_4);
            textView.setText(contact.displayName);
            textView = (TextView) convertView.findViewById(R.id.call_text_5);
            textView.setText(contact.phoneNum);
            return convertView;
        }

    }

    /**
     * 列表项点击响应
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The position is checked against the adapter count before the contact is read, so an
        // out-of-range position does nothing.
        if (position >= 0 && position < contactAdapter.getCount()) {
            // 序号不小于0点击一项
            ContactBean contact = (ContactBean) contactAdapter.getItem(position);
            TtsManager.getInstance().stopSpeaking();
            MapNavigator.getInstance().sendCallMessage(contact);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm) {
            ContactBean bean = new ContactBean();
            // The confirm path builds a new bean holding only the number shown in contactPhoneView.
            bean.phoneNum = contactPhoneView.getText() + "";
            TtsManager.getInstance().stopSpeaking();
            MapNavigator.getInstance().sendCallMessage(bean);
        } else if (v.getId() == R.id.cancel) {
            // Cancel closes the whole host Activity rather than only this card.
            activity.finish();
        }
    }

}
