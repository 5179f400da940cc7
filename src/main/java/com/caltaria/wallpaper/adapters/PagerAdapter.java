/*
 * Maps each pager position to a new category fragment. The page count comes from the caller, not
 * from the switch, and the position order must match the tab order in MainActivity, which
 * MainActivityTest checks title by title.
 */
package com.caltaria.wallpaper.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.caltaria.wallpaper.fragment.Fragment_all;
import com.caltaria.wallpaper.fragment.Fragment_animal;
import com.caltaria.wallpaper.fragment.Fragment_food;
import com.caltaria.wallpaper.fragment.Fragment_human;
import com.caltaria.wallpaper.fragment.Fragment_nature;
import com.caltaria.wallpaper.fragment.Fragment_pattern;
import com.caltaria.wallpaper.fragment.Fragment_places;
import com.caltaria.wallpaper.fragment.Fragment_variety;

/**
 * Gives MainActivity's ViewPager one fragment per tab, in the order the tabs are added.
 */
public class PagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The count reported to the pager. The switch covers only positions 0 to 7, so a count of 9
     * would make getItem return null for position 8.
     */
    int mNumOfTabs;

    public PagerAdapter(FragmentManager fm, int numOfTabs) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0: return new Fragment_all();
            case 1: return new Fragment_human();
            case 2: return new Fragment_animal();
            case 3: return new Fragment_nature();
            case 4: return new Fragment_food();
            case 5: return new Fragment_places();
            case 6: return new Fragment_pattern();
            case 7: return new Fragment_variety();
            default: return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
