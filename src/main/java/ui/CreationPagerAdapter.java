/*
 * Supplies the creations pager with exactly two pages, each a fresh CreationPageFragment whose
 * flag is true only for position 0.
 */
package ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The two pages of CreationActivity: 0 the saved videos, 1 the saved images.
 */
public class CreationPagerAdapter extends FragmentPagerAdapter {

    public CreationPagerAdapter(FragmentManager fragmentManager) {
        // Only the visible page reaches onResume, so a page rescans its folders when it is shown.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        return CreationPageFragment.newInstance(position == 0);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
