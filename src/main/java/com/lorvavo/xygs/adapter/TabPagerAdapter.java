/*
 * Serves fragments to a ViewPager by position from a fixed list, takes titles from a parallel
 * array, and builds custom tab views on request. Fragments and titles are matched by index, so
 * titles needs at least as many entries as fragments, or getPageTitle and getTabView throw.
 */
package com.lorvavo.xygs.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorvavo.xygs.R;

import java.util.List;

/**
 * Pages of fragments under titled tabs. getTabView makes a tab with a title and a count below it;
 * with hideCount the count is left out.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private Context mContext;
    private List<Fragment> fragments;
    private String[] titles;
    private boolean hideCount;

    public TabPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragments, String[] titles, boolean hideCount) {
        super(fm);
        this.mContext = context;
        this.fragments = fragments;
        this.titles = titles;
        this.hideCount = hideCount;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment stored for the position,
        // and the list hands back the same instance each time.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    public View getTabView(int position) {
        // No parent is passed, so the view comes back unattached for the caller to place into a
        // tab.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tab_count, null);
        ((TextView) view.findViewById(R.id.tv_tab_title)).setText(titles[position]);
        view.findViewById(R.id.tv_tab_count).setVisibility(hideCount ? View.GONE : View.VISIBLE);
        return view;
    }
}
