package app.tv;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

/**
 * A FragmentManager as its pending pops see it: the primary navigation fragment and the back-stack
 * entries a pop would take (FragmentManager keeps its own records private).
 */
public final class FragmentCoordinator {
    public final FragmentManager manager;
    public BaseFragment primaryFragment;

    public FragmentCoordinator(FragmentManager manager) {
        this.manager = manager;
        Fragment primary = manager.getPrimaryNavigationFragment();
        this.primaryFragment = primary instanceof BaseFragment ? (BaseFragment) primary : null;
    }

    /**
     * Adds to records, top first, the entries a pop back to id takes (id < 0: the top one, or all
     * of them when flags has 1, inclusive), with true in isRecordPop for each; false when none.
     */
    public boolean popState(ArrayList records, ArrayList isRecordPop, int id, int flags) {
        int count = this.manager.getBackStackEntryCount();
        if (count == 0) {
            return false;
        }
        boolean inclusive = (flags & 1) != 0;
        int index;
        if (id < 0) {
            index = inclusive ? 0 : count - 1;
        } else {
            index = -1;
            for (int i = count - 1; i >= 0; i--) {
                if (this.manager.getBackStackEntryAt(i).getId() == id) {
                    index = inclusive ? i : i + 1;
                    break;
                }
            }
            if (index < 0 || index >= count) {
                return false;
            }
        }
        for (int i = count - 1; i >= index; i--) {
            records.add(this.manager.getBackStackEntryAt(i));
            isRecordPop.add(Boolean.TRUE);
        }
        return true;
    }
}
