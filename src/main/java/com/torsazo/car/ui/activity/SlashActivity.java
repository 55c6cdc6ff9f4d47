/*
 * Launch screen that, on each resume, shows either a first-launch guide pager or a splash image
 * and, a second later, initialises settings, sounds, contacts, location, text-to-speech, voice
 * actions, analytics and the speech client. SpeechActivity opens only once initialisation has
 * finished, the speech client reports itself connected and the first-launch flag in shared
 * preferences is false. showMainPage is called after init, from the guide buttons and from
 * onReady, and whichever call finds all three true opens the main screen. The guide buttons clear
 * the flag only while the client is connected; otherwise they show a wait message.
 */
package com.torsazo.car.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.torsazo.car.R;
import com.torsazo.car.core.action.VoiceActionManager;
import com.torsazo.car.core.setting.SettingsManager;
import com.torsazo.car.core.setting.SoundPlayer;
import com.torsazo.car.core.contact.ContactManager;
import com.torsazo.car.core.entity.bean.ContactBean;
import com.torsazo.car.core.location.BaiduLbsManager;
import com.torsazo.car.core.tts.TtsManager;
import com.torsazo.car.ui.activity.base.BaseActivity;
import com.torsazo.car.ui.navi.BNaviManager;
import com.torsazo.streaming.SpeechClient;
import com.torsazo.streaming.location.Location;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.LinePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class SlashActivity extends BaseActivity {
    private static final String TAG = "SlashActivity";

    private View mContentView;
    /**
     * Set at the end of initSystem; showMainPage does nothing until it is true.
     */
    public boolean isSysinit;

    /**
     * These three values are sent to the speech client as params_appkey, params_apikey and
     * params_partner.
     */
    public static final String appkey = "YOUR_APP_KEY";
    public static final String apikey = "YOUR_API_KEY";
    public static final String partner = "YOUR_PARTNER";
    SharedPreferences sp;
    /**
     * The first-launch flag defaults to true, so with nothing stored the guide is shown.
     */
    public static final String SP_NAME = "speechSharePreferences";
    public static final String SP_KEY_FIRSTLAUNCH = "firstlaunch";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideActionBar();
        // Must run here because onResume reads sp without a null check.
        initSharePreference();
        //init Baidu Navi
        BNaviManager.getInstance().initBNavi(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first launch only initSystem is scheduled; leaving the guide waits for a button tap.
        if (sp.getBoolean(SP_KEY_FIRSTLAUNCH, true)) {
            showGuidePage();
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    initSystem();
                }
            }, 1000);
        }else {
            showSlashPage();
            // The one-second delay keeps the splash visible; if the client is not yet connected,
            // showMainPage does nothing here and a later onReady call opens the main screen.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    initSystem();
                    showMainPage();
                }
            }, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the inflated root from its parent and drops the reference.
        if (mContentView != null) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
            mContentView = null;
        }
    }

    private void initSharePreference() {
        if (sp == null) {
            sp = getSharedPreferences(SP_NAME, Activity.MODE_PRIVATE);
        }
    }

    private void initLocationData() {
        BaiduLbsManager.getInstance().start(getApplicationContext(), null);
    }

    /**
     * Settings, contacts and voice actions load before initOneboxRecognizer reads contacts and
     * keywords; isSysinit is set last, so showMainPage sees it only after every step ran.
     */
    final void initSystem() {
        Log.d(TAG, "initSystem");
        SettingsManager.getInstance().load(getApplicationContext());
        SoundPlayer.getInstance().prepare();
        ContactManager.getInstance().load(getApplicationContext());
        initLocationData();
        TtsManager.getInstance().init(getApplicationContext());
        VoiceActionManager.getInstance().init(getApplicationContext());

        MobclickAgent.updateOnlineConfig(getApplicationContext());
        // Turns off the analytics library's automatic per-activity duration tracking.
        MobclickAgent.openActivityDurationTrack(false);

        initOneboxRecognizer();
        isSysinit = true;
    }

    private void showSlashPage() {
        mContentView = LayoutInflater.from(this).inflate(R.layout.activity_slash, null);
        setContentView(mContentView);
    }

    private void showGuidePage() {

        mContentView = LayoutInflater.from(this).inflate(R.layout.activity_giude, null);
        setContentView(mContentView);
        ViewPager mViewPager = (ViewPager) findViewById(R.id.pager);

        try {
            // Every file under assets/help becomes one guide page; names are sorted so pages
            // follow file-name order, e.g. 01.png before 02.png. If listing fails, the pager gets
            // no adapter.
            String[] fileNames = getAssets().list("help");
            ArrayList<String> fileList = new ArrayList<String>(fileNames.length);

            List<View> viewLists = new ArrayList<View>();
            for (int i = 0; i < fileNames.length; i++) {
                fileList.add(fileNames[i]);
                // One view is inflated in advance per file and later reused by the adapter.
                View view = getLayoutInflater().inflate(R.layout.giude_pager_item, null);
                viewLists.add(view);
            }

            Collections.sort(fileList);
            PagerAdapter pagerAdapter = new ViewPagerAdapter(this, viewLists, fileList);
            mViewPager.setAdapter(pagerAdapter);

        } catch (IOException e) {
            e.printStackTrace();
        }

        // The indicator is bound even if listing the assets failed.
        PageIndicator mIndicator = (LinePageIndicator) findViewById(R.id.indicator);
        mIndicator.setViewPager(mViewPager);

    }

    final void showMainPage() {
        // All three conditions must hold; the posted Runnable starts SpeechActivity and finishes
        // this screen so back does not return here.
        if (isSysinit && SpeechClient.getInstance().isConnected() && !sp.getBoolean(SP_KEY_FIRSTLAUNCH, true)) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    Intent mainHsIntent = new Intent(SlashActivity.this, SpeechActivity.class);
                    startActivity(mainHsIntent);
                    finish();
                }
            });
        }
    }

    private void initOneboxRecognizer() {

        if(sp == null) {
            initSharePreference();
        }

        // Default string used when no location was saved; Location.parse reads it below.
        String mylocation = sp.getString("mylocation", ",,,,,,0,0");
        ArrayList<String> actions = VoiceActionManager.getInstance().getKeywords();
        final ArrayList<String> contactNames = new ArrayList<String>();
        try {
            List<ContactBean> contacts = ContactManager.getInstance().getContacts();
            ArrayList<JSONObject> contactJsonList = new ArrayList<JSONObject>(contacts.size());
            for (int i = 0; i < contacts.size(); ++i) {
                // Contacts without a phone number are left out of both the JSON list and the name
                // list.
                if (TextUtils.isEmpty(contacts.get(i).phoneNum)) {
                    continue;
                }
                contactJsonList.add(contacts.get(i).toJsonObject());
                contactNames.add(contacts.get(i).displayName);
            }

            // Any exception while reading or converting contacts is caught below; names added
            // before it still go into the configuration.
            SpeechClient.getInstance().sendDialogueData(contactJsonList);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Registered before start so this activity receives the client's callbacks, among them
        // onReady.
        SpeechClient.getInstance().setClientListener(this);
        Bundle conf = new Bundle();

        conf.putString("params_appkey", appkey);
        conf.putString("params_apikey", apikey);
        conf.putString("params_partner", partner);
        // Recogniser files go under a car folder on external storage.
        conf.putString("params_filepath", Environment
                .getExternalStorageDirectory() + "/car/");
        // Hotword detection is off while online and offline recognition are on.
        conf.putBoolean("params_enable_hotword", false);
        conf.putBoolean("params_enable_online", true);
        conf.putBoolean("params_enable_offline", true);
        conf.putBoolean("params_enable_offline", true);
        conf.putStringArray("params_actions", actions.toArray(new String[1]));
        // The contacts key is omitted when no contact had a phone number.
        if (!contactNames.isEmpty()) {
            conf.putStringArray("params_contacts", contactNames.toArray(new String[1]));
        }

        SpeechClient.getInstance().start(getApplicationContext(), Location.parse(mylocation), conf);
        // Audio input is switched to the record module after the client starts.
        SpeechClient.getInstance().setAudioModule("record");
    }


    /**
     * Guide adapter over pre-inflated views; each page decodes its bitmap from the asset at the
     * same sorted index when instantiated.
     */
    class ViewPagerAdapter extends PagerAdapter {

        final SlashActivity activity;

        List<View> viewLists;
        List<String> fileList;

        public ViewPagerAdapter(
                SlashActivity activity,
                List<View> lists,  List<String> fileList) {
            this.activity = activity;
            viewLists =  lists;
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            return viewLists.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Pages are identified by their own views, which instantiateItem returns.
            return view == o;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(viewLists.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {

            View view = viewLists.get(position);
            try {

                // The image is decoded on every instantiation; an unreadable asset is logged and
                // leaves the image unset.
                InputStream in = activity.getResources().getAssets().open
                        ("help/" + fileList.get(position));
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();

                ImageView iv = (ImageView) view.findViewById(R.id.image);
                iv.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
            View beginBtn = view.findViewById(R.id.btn_begin);
            // Each page's begin button clears the first-launch flag and sets is_show_giude_dialog,
            // but only while the speech client is connected; otherwise a long toast is shown.
            beginBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (SpeechClient.getInstance().isConnected()) {
                        activity.sp.edit().putBoolean(SP_KEY_FIRSTLAUNCH, false).commit();
                        activity.sp.edit().putBoolean("is_show_giude_dialog", true).commit();
                        showMainPage();
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "稍等片刻，正在初始化！", Toast.LENGTH_LONG).show();
                    }


                }
            });
            // The bottom button appears only on the last page, e.g. index 2 of three files, with
            // the same click behaviour.
            if (position == fileList.size() - 1) {
                ImageView btn = (ImageView) view.findViewById(R.id.btn_begin_bot);
                btn.setVisibility(View.VISIBLE);
                btn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (SpeechClient.getInstance().isConnected()) {
                            activity.sp.edit().putBoolean(SP_KEY_FIRSTLAUNCH, false).commit();
                            activity.sp.edit().putBoolean("is_show_giude_dialog", true).commit();
                            showMainPage();
                        } else {
                            Toast.makeText(activity.getApplicationContext(), "稍等片刻，正在初始化！", Toast.LENGTH_LONG).show();
                        }

                    }
                });

            }
            ((ViewPager) container).addView(view, 0);

            // The returned view is the key later compared in isViewFromObject.
            return view;
        }

    }

    @Override
    public void onReady() {
        // Another entry to showMainPage, which opens the main screen once initialisation,
        // connection and a cleared first-launch flag all hold.
        showMainPage();
    }
}
