/*
 * Shows a swipeable menu built from a '#'-separated string passed in the launching intent, one
 * page per entry, with a line indicator beneath. onCreate must inflate the layout through initUI
 * before processData binds the adapter to the pager and then the indicator to the pager. Tapping a
 * page finishes the activity with RESULT_OK and the tapped entry's text under MENU_SELECTED, so
 * callers start it for a result.
 */
package com.torsazo.car.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsazo.car.R;
import com.torsazo.car.ui.activity.base.BaseFragmentActivity;
import com.viewpagerindicator.LinePageIndicator;
import com.viewpagerindicator.PageIndicator;

public class GeneralMenuActivity extends BaseFragmentActivity {
    private static final String TAG = GeneralMenuActivity.class.getSimpleName();
    /**
     * Intent extra key holding the menu entries joined with '#', e.g. "Home#Work#Gas" gives three
     * pages.
     */
    public static final String MENU_ITEMS = "menu_items";
    /**
     * Result extra key carrying the text of the page the user tapped.
     */
    public static final String MENU_SELECTED = "menu_SELECTED";
    private ViewPager mPager;
    private PageIndicator mIndicator;
    private MenuFragmentAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: processData uses mPager and mIndicator, which initUI assigns.
        initUI();
        processData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void initUI() {
        setContentView(R.layout.activity_general_menu);
        mPager = (ViewPager) findViewById(R.id.pager);
        mIndicator = (LinePageIndicator) findViewById(R.id.indicator);
    }

    private void processData() {
        String menu_items = getIntent().getStringExtra(MENU_ITEMS);
        // Splitting "A#B" yields ["A","B"]. The extra must be present, since split is called on it
        // directly.
        String[] items = menu_items.split("#");
        mAdapter = new MenuFragmentAdapter(this, getSupportFragmentManager(), items);
        mPager.setAdapter(mAdapter);
        // The indicator attaches after the adapter is set so it can read the page count.
        mIndicator.setViewPager(mPager);
    }

    /**
     * Supplies one MenuItemFragment per entry; FragmentPagerAdapter keeps created fragments in the
     * FragmentManager, so getItem runs only for a page with no existing fragment.
     */
    class MenuFragmentAdapter extends FragmentPagerAdapter {
        final GeneralMenuActivity activity;
        protected String[] mMenuItems;

        public MenuFragmentAdapter(GeneralMenuActivity activity, FragmentManager fm, String[] items) {
            super(fm);
            this.activity = activity;
            this.mMenuItems = items;
        }

        @Override
        public Fragment getItem(int position) {
            MenuItemFragment menuItemsFragment = new MenuItemFragment();
            Bundle bundle = new Bundle();
            // position stays below getCount, so the modulo leaves it unchanged, e.g. position 2 of
            // 3 entries gives index 2.
            bundle.putString(MenuItemFragment.KEY_CONTENT, mMenuItems[position % mMenuItems.length]);
            menuItemsFragment.setArguments(bundle);
            return menuItemsFragment;
        }

        @Override
        public int getCount() {
            return mMenuItems.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // No titles; the line indicator shows position only.
            return null;
        }

    }

    /**
     * Static so the framework can recreate it through its no-argument constructor.
     */
    public static class MenuItemFragment extends Fragment implements View.OnClickListener {
        private static final String KEY_CONTENT = "MenuItemFragment:Content";
        /**
         * Shown only if neither the arguments nor the saved state supply content.
         */
        private String mContent = "???";

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle arguments = getArguments();
            // Arguments set by getItem take precedence; saved state is the fallback when they are
            // absent.
            if (arguments != null && arguments.containsKey(KEY_CONTENT)) {
                mContent = arguments.getString(KEY_CONTENT);
            }else if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {
                mContent = savedInstanceState.getString(KEY_CONTENT);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View item_View = inflater.inflate(R.layout.menu_item, container, false);
            TextView item_name = (TextView) item_View.findViewById(R.id.menu_item_name);
            item_name.setText(mContent);
            item_View.setOnClickListener(this);
            return item_View;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Keeps the entry text so the fallback branch in onCreate can restore it.
            outState.putString(KEY_CONTENT, mContent);
        }

        @Override
        public void onClick(View v) {
            Intent data = new Intent();
            data.putExtra(MENU_SELECTED, mContent);
            // The result goes to whoever started GeneralMenuActivity for a result.
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
