/*
 * Pager adapter over a fixed list of fragments built once through AppRouter paths. List order sets
 * the tab order: homepage first, download manager second.
 */
package com.ralbetec.babybus.android.chantrecommend;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralbetec.babybus.core.service.AppRouter;

import java.util.ArrayList;
import java.util.List;

public class MainAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public MainAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        fragments = new ArrayList<>();
        // The cast throws ClassCastException if a route yields something other than a Fragment;
        // getItem then returns these same instances.
        fragments.add((Fragment) AppRouter.getInstance().build("/homepage/main").navigation());
        fragments.add((Fragment) AppRouter.getInstance().build("/downloadmanager/main").navigation());
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
