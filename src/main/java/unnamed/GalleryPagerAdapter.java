/*
 * Backs a ViewPager with a fixed list of fragments. The page at a position is the list element at
 * that index, and the page count is the list size.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page for each fragment of the list that it is given.
 */
public class GalleryPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public GalleryPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        // The list is held by reference, so later changes to it show up in getItem and getCount.
        this.fragments = fragments;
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
