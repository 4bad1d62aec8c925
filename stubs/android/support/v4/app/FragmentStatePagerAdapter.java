// Stand-in for the support library's FragmentStatePagerAdapter: pages are fragments added to the
// pager through the framework's FragmentManager; a destroyed page keeps its saved state for later.
package android.support.v4.app;

import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {
    private final android.app.FragmentManager fragmentManager;
    private final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private final ArrayList<android.app.Fragment.SavedState> savedStates = new ArrayList<android.app.Fragment.SavedState>();
    private FragmentTransaction transaction;

    public FragmentStatePagerAdapter(FragmentManager fm) {
        fragmentManager = fm.framework;
    }

    public abstract Fragment getItem(int position);

    private static String tag(ViewGroup container, int position) {
        return "pager:" + container.getId() + ":" + position;
    }

    private static <T> void put(ArrayList<T> list, int position, T value) {
        while (list.size() <= position) {
            list.add(null);
        }
        list.set(position, value);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (position < fragments.size() && fragments.get(position) != null) {
            return fragments.get(position);
        }
        // A page the framework restored after recreation is taken back rather than built again.
        Fragment fragment = (Fragment) fragmentManager.findFragmentByTag(tag(container, position));
        if (fragment == null) {
            fragment = getItem(position);
            if (position < savedStates.size() && savedStates.get(position) != null) {
                // The saved states live only in this object: without saveState/restoreState, as
                // the support library has, they are lost when the activity is recreated.
                fragment.setInitialSavedState(savedStates.get(position));
            }
            if (transaction == null) {
                transaction = fragmentManager.beginTransaction();
            }
            // Added with a tag and without setMenuVisibility(false) or setUserVisibleHint(false),
            // unlike the support library, which adds the fragment untagged and hidden from menus.
            transaction.add(container.getId(), fragment, tag(container, position));
        }
        put(fragments, position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        put(savedStates, position, fragment.isAdded() ? fragmentManager.saveFragmentInstanceState(fragment) : null);
        put(fragments, position, null);
        transaction.remove(fragment);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            FragmentTransaction pending = transaction;
            transaction = null;
            pending.commitNowAllowingStateLoss();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
