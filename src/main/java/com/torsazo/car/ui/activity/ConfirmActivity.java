/*
 * Shows a confirmation screen for a voice-driven phone call or SMS, built from a JSON payload
 * passed in the launching intent. onCreate binds the views, then processData parses the payload,
 * takes the first contact, stores the prompt to speak in tts, sets recognizeType and calls
 * setStatus to switch between the contact card and the dictation text. Voice results arrive
 * through onPageVoiceAction. It can place the call or send the SMS, or reload a new payload and
 * rerun processData. It treats any non-JSON text as the message body. contactPhone, smsContent and
 * oneContact are shared between these callbacks and the two button handlers.
 */
package com.torsazo.car.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsazo.car.R;
import com.torsazo.car.core.action.MapNavigator;
import com.torsazo.car.core.action.VoiceActionManager;
import com.torsazo.car.core.entity.bean.ContactBean;
import com.torsazo.car.core.tts.TtsManager;
import com.torsazo.car.ui.activity.base.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmActivity extends BaseActivity {
	/**
	 * Intent extra key whose string value is a JSON object with a "type" and a "params" object.
	 */
	public static final String PARAM_DATA = "param_data";
	public static final String PARAM_SMS_CONTENT = "param_sms_content";

	private LinearLayout contactLayout;
	private TextView contactNameView;
	private TextView contactPhoneView;
	private TextView messageView;
	private Button confirmBtn, cancelBtn;
	private TextView titleText, textInput, cancelView;
	TextView confirmView;
	private String param_data_value;
	private String contactName;
	String contactPhone;
	private String message;
	private String tts;
	/**
	 * Returned by getRecognizeType; set to 1 once a contact is shown, and to 4 while waiting for
	 * dictated SMS text.
	 */
	private int recognizeType;

	/**
	 * Assigned only when onPageVoiceAction receives input that is not JSON.
	 */
	String smsContent;
	/**
	 * First entry of params.contacts; setStatus cases 0 and 1 and the sms_sending branch read it,
	 * so it must be set before they run.
	 */
	JSONObject oneContact;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initUI();
		processData();
	}

	private void initUI() {
		titleText = (TextView) getCustomTitleView().findViewById(
				R.id.text_title_view);
		setContentView(R.layout.activity_confirm);

		contactLayout = (LinearLayout) findViewById(R.id.layout_text_contact);
		contactNameView = (TextView) findViewById(R.id.text_contact_name_view);
		contactPhoneView = (TextView) findViewById(R.id.text_contact_number_view);
		messageView = (TextView) findViewById(R.id.text_sms_id);
		confirmView = (TextView) findViewById(R.id.confirm_message_text);
		cancelView = (TextView) findViewById(R.id.cancel_messsage_text);

		confirmBtn = (Button) findViewById(R.id.button_introduce_message_id);
		confirmBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The action follows the label setStatus wrote: the status 0 label dials
				// contactPhone, and any other label sends smsContent to contactPhone.
				if ("拨打".equals(confirmView.getText())) {
					ContactBean contactBean = new ContactBean();
					contactBean.phoneNum = contactPhone;
					MapNavigator.getInstance().sendCallMessage(contactBean);
				} else {
					MapNavigator.getInstance().sendSmsMessage(contactPhone,
							smsContent);
				}
				finish();
			}

		});
		cancelBtn = (Button) findViewById(R.id.button_cancel_message_id);
		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only cancel sets a result; confirm finishes without calling setResult.
				setResult(RESULT_CANCELED);
				finish();
			}

		});
		textInput = (TextView) findViewById(R.id.text_introduce_message_id);
	}

	/**
	 * Status 0 shows the contact with call styling, 1 shows it with send styling, and 2 hides the
	 * card and shows the live text field that onPartialResult fills. Any other value changes
	 * nothing. A missing name or phone key is logged, and the earlier value stays.
	 */
	private void setStatus(int status) {
		switch (status) {
		case 0:
			contactLayout.setVisibility(View.VISIBLE);
			textInput.setVisibility(View.GONE);

			try {
				contactName = oneContact.getString("name");
				contactNameView.setText(contactName);
				contactPhone = oneContact.getString("phone");
				contactPhoneView.setText(contactPhone);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			confirmView.setText("拨打");
			confirmBtn.setBackgroundResource(R.drawable.btn_call_selector);
			cancelView.setText("取消");
			cancelBtn.setBackgroundResource(R.drawable.btn_previous_selector);
			break;
		case 1:
			contactLayout.setVisibility(View.VISIBLE);
			textInput.setVisibility(View.GONE);

			try {
				contactName = oneContact.getString("name");
				contactNameView.setText(contactName);
				contactPhone = oneContact.getString("phone");
				contactPhoneView.setText(contactPhone);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			confirmView.setText("发送");
			confirmBtn.setBackgroundResource(R.drawable.btn_send_message_selector);
			cancelView.setText("取消");
			cancelBtn.setBackgroundResource(R.drawable.btn_previous_selector);
			break;
		case 2:
			contactLayout.setVisibility(View.GONE);
			textInput.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	private void processData() {
		Intent intent = getIntent();
		// Without the extra, tts keeps its previous value, which is null on the first run, and is
		// still passed to startSpeaking.
		if (intent.hasExtra(PARAM_DATA)) {
			param_data_value = intent.getStringExtra(PARAM_DATA);
			try {
				JSONObject json = new JSONObject(param_data_value);
				// A missing type throws here, and the catch below skips all remaining setup.
				String type = json.getString("type");

				if ("call_one".equals(type)) {
					JSONObject jsonObject = json.getJSONObject("params");
					JSONArray contacts = jsonObject.getJSONArray("contacts");
					if (jsonObject != null) {
						tts = jsonObject.getString("tts");
					}
					// Only the first contact is used; an empty array leaves oneContact from any
					// earlier payload.
					if (contacts != null && contacts.length() > 0) {
						oneContact = (JSONObject) contacts.get(0);
					}
					recognizeType = 1;
					setStatus(0);
				} else if ("sms_writing".equals(type)) {
					titleText.setText("\"请说出要发送的短信内容\"");
					JSONObject jsonObject = json.getJSONObject("params");
					String is_retry = null;
					if (jsonObject != null) {
						tts = jsonObject.getString("tts");
						JSONArray contacts = jsonObject.getJSONArray("contacts");
						if (contacts != null && contacts.length() > 0) {
							oneContact = (JSONObject) contacts.get(0);
							if (jsonObject.has("is_retry")) {
								is_retry = jsonObject.getString("is_retry");
							}
							contactName = oneContact.getString("name");
							contactPhone = oneContact.getString("phone");
						}
						// is_retry is compared as text. "true" redisplays the contact with the
						// send label and the previously dictated smsContent. Anything else,
						// including absence, sets status 2 and recognizeType 4 to await dictation.
						if ("true".equals(is_retry)) {
							recognizeType = 1;
							setStatus(1);
							titleText.setText("");
							contactNameView.setText("发短信给 " + contactName);
							contactPhoneView.setText("\"" + smsContent + "\"");
						} else {
							recognizeType = 4;
							setStatus(2);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Runs after every processData call, including reruns triggered by voice actions.
		TtsManager.getInstance().startSpeaking(tts, this);
	}

	@Override
	public int getRecognizeType() {
		return recognizeType;
	}

	@Override
	public void onPartialResult(String result, boolean isFake, String asr) {
		// Interim recognizer text is shown with a trailing "..." in the field visible in status 2.
		if (asr != null) {
			textInput.setText(asr + "...");
		}
	}

	@Override
	public boolean onPageVoiceAction(String action) {
		boolean handled = true;
		if (action == null) {
			return false;
		} else if (action.contains("返回")) {
			finish();
			return handled;
		}
		try {
			JSONObject json = new JSONObject(action);
			String type = json.getString("type");
			if ("call_calling".equals(type)) {
				ContactBean contactBean = new ContactBean();
				contactBean.phoneNum = contactPhone;
				MapNavigator.getInstance().sendCallMessage(contactBean);
				finish();
			} else if ("sms_sending".equals(type)) {
				// Takes the phone from oneContact rather than from contactPhone.
				String phone = oneContact.getString("phone");
				MapNavigator.getInstance().sendSmsMessage(phone, smsContent);
				finish();
			} else if ("call_one".equals(type)) {
				// Overwrites the extra on the current intent so processData reparses the new
				// payload as if freshly launched.
				Intent intent = getIntent();
				intent.putExtra(PARAM_DATA, action);
				processData();
			} else if ("sms_writing".equals(type)) {
				Intent intent = getIntent();
				intent.putExtra(PARAM_DATA, action);
				processData();
			} else if ("call_none".equals(type) || "sms_none".equals(type)) {
				// Speaks params.tts and keeps recognizeType at 1 without changing the display.
				JSONObject jsonObject = json.getJSONObject("params");
				if (jsonObject != null) {
					tts = jsonObject.getString("tts");
					TtsManager.getInstance().startSpeaking(tts, this);
				}
				recognizeType = 1;
			} else if ("default".equals(type)) {
				finish();
			} else {
				// Other types are passed to VoiceActionManager; if it handles them the screen
				// closes, otherwise a fixed audio prompt plays.
				if (VoiceActionManager.getInstance().handleJsonAction(action)) {
					finish();
				} else {
					TtsManager.getInstance().startSpeaking("v134.mp3", this);
					recognizeType = 1;
				}
			}

		} catch (JSONException e) {
			// Input that is not JSON is taken as the dictated SMS text
			e.printStackTrace();
			// Example: action "hello" sets status 1, shows the prefix plus contactName, and shows
			// "\"hello\"" on the phone line. It stores "hello" in smsContent, so the confirm
			// button, now labelled for sending, sends "hello".
			titleText.setText("");
			setStatus(1);
			contactNameView.setText("发短信给 " + contactName);
			contactPhoneView.setText("\"" + action + "\"");
			smsContent = action;
			recognizeType = 1;
			TtsManager.getInstance().startSpeaking("v116.mp3", this);
		}
		// handled is never set false, so every non-null action is reported as handled.
		return handled;
	}
}
