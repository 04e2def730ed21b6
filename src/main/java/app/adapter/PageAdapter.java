/*
 * Serves a fixed list of fragments to a pager and records which one the pager last made primary,
 * so other code can reach the page in front.
 */
package app.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/** The pages of a pager; currentFragment is the one shown. */
public class PageAdapter extends FragmentPagerAdapter {

    public final List<Fragment> pages;
    /**
     * Null until the pager first calls setPrimaryItem; after that, the fragment at the current
     * position.
     */
    public Fragment currentFragment;

    public PageAdapter(FragmentManager fragmentManager, List<Fragment> pages) {
        super(fragmentManager);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager calls this whenever the shown page changes, so the field follows the visible
        // page.
        currentFragment = (Fragment) object;
    }
}
