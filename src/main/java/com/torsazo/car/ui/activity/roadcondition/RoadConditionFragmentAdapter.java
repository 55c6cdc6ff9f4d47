/*
 * Backs a ViewPager with the list handed in at construction. getCount and getPageTitle read that
 * list directly, and getItem builds a fresh RoadConditionFragment from the item, the shared Answer
 * and the position.
 */
package com.torsazo.car.ui.activity.roadcondition;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.torsazo.car.core.entity.be.Answer;
import com.torsazo.car.core.entity.be.AnswerItem;

import java.util.List;

/**
 * One page per AnswerItem. FragmentStatePagerAdapter may destroy off-screen pages and rebuild them
 * later through getItem.
 */
class RoadConditionFragmentAdapter extends FragmentStatePagerAdapter {

    final RoadConditionDetailActivity activity;
    /**
     * The list is stored as given, not copied, so changes the caller makes to it show up here.
     */
    protected List<AnswerItem> mAnswerList;
    protected Answer answer;

    public RoadConditionFragmentAdapter(RoadConditionDetailActivity activity, FragmentManager fm,
            List answers, Answer answer) {
        super(fm);
        this.activity = activity;
        mAnswerList = answers;
        this.answer = answer;
    }

    @Override
    public Fragment getItem(int i) {
        Log.d("RoadConditionDetailActivity", "position --> " + i);
        // Since getCount() equals the list size, i is already in range and the modulo leaves it
        // unchanged.
        return RoadConditionFragment.newInstance(mAnswerList.get(i % mAnswerList.size()), answer, i);
    }

    @Override
    public int getCount() {
        return mAnswerList.size();
    }

    /**
     * 设置ViewPager的标题
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // Each tab's title is its item's title field; an empty list gives no tabs because getCount
        // is 0.
        return mAnswerList.get(position).title;
    }

    public AnswerItem getAnswerItem(int i) {
        // Uses the same indexing as pager positions; an index outside the list throws
        // IndexOutOfBoundsException.
        return mAnswerList.get(i);
    }
}
