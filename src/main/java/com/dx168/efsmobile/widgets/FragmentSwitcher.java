/*
 * Callers first register every fragment with addFragment, in index order, and then call
 * switchToFragment as often as needed. Each switch builds one transaction: it adds the target if
 * needed, shows it, and hides every other fragment that is added or pending. The fragments and
 * tags lists stay parallel by index, and neither they nor the added set are ever pruned.
 */
package com.dx168.efsmobile.widgets;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shows one fragment of a set in a container and hides the others. Fragments are indexed in the
 * order they are added; each is added to the container the first time it is shown. A fragment
 * the manager restored under the same tag (after recreation) is used instead of the new one.
 */
public class FragmentSwitcher {
    private final FragmentManager fragmentManager;
    private final int containerId;
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> tags = new ArrayList<>();
    /** Fragments whose add is committed, so a second switch before it runs adds none twice. */
    private final Set<Fragment> added = new HashSet<>();

    public FragmentSwitcher(FragmentManager fragmentManager, @IdRes int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    public void addFragment(Fragment fragment, String tag) {
        // After recreation the manager already holds the old instance under this tag; using that
        // instance keeps the fresh fragment from being added beside it.
        Fragment restored = fragmentManager.findFragmentByTag(tag);
        fragments.add(restored != null ? restored : fragment);
        tags.add(tag);
    }

    public Fragment getFragment(int index) {
        return index >= 0 && index < fragments.size() ? fragments.get(index) : null;
    }

    public void switchToFragment(int index) {
        // An out-of-range index does nothing and begins no transaction.
        if (index < 0 || index >= fragments.size()) return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == index) {
                if (!fragment.isAdded() && added.add(fragment)) {
                    transaction.add(containerId, fragment, tags.get(i));
                }
                transaction.show(fragment);
            } else if (fragment.isAdded() || added.contains(fragment)) {
                transaction.hide(fragment);
            }
        }
        // Commits even after the activity has saved its state; instead of throwing, the switch may
        // then be lost on restore.
        transaction.commitAllowingStateLoss();
    }
}
