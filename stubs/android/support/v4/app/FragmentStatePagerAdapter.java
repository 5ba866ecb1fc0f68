// Stand-in for the Android support library's FragmentStatePagerAdapter: adds and removes the page
// fragments of a pager through the framework's FragmentManager.
package android.support.v4.app;

import android.util.SparseArray;
import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapter {
    private final android.app.FragmentManager fragmentManager;
    private final SparseArray<Fragment> fragments = new SparseArray<Fragment>();
    private boolean restoredPagesDropped;

    public FragmentStatePagerAdapter(FragmentManager fm) {
        this.fragmentManager = fm.framework;
    }

    public abstract int getCount();

    public abstract Fragment getItem(int position);

    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        if (fragment != null) {
            return fragment;
        }
        android.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!restoredPagesDropped) {
            // Pages that the framework restored into this container after a recreation are
            // replaced by fresh ones from getItem.
            for (android.app.Fragment restored : fragmentManager.getFragments()) {
                if (restored.getId() == container.getId()) {
                    transaction.remove(restored);
                }
            }
            restoredPagesDropped = true;
        }
        fragment = getItem(position);
        fragments.put(position, fragment);
        transaction.add(container.getId(), fragment).commitNowAllowingStateLoss();
        return fragment;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        fragmentManager.beginTransaction().remove((android.app.Fragment) object).commitNowAllowingStateLoss();
    }
}
