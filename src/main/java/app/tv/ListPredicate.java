/*
 * Adapts one back-stack pop on a FragmentCoordinator to RecordGenerator's test, with the stored
 * index selecting which state popState removes.
 */
package app.tv;

import java.util.ArrayList;

public final class ListPredicate implements RecordGenerator {
    public final FragmentCoordinator owner;
    public final int index;

    public ListPredicate(FragmentCoordinator coordinator, int i) {
        this.owner = coordinator;
        this.index = i;
    }

    @Override
    public final boolean test(ArrayList arrayList, ArrayList arrayList2) {
        FragmentCoordinator coordinator = this.owner;
        BaseFragment baseFragment = coordinator.primaryFragment;
        int i = this.index;
        // A negative index is first offered to the primary fragment's child manager, and when it
        // pops an entry, false is returned without touching the coordinator's own stack.
        if (baseFragment != null && i < 0 && baseFragment.getChildFragmentManager().popBackStackImmediate()) {
            return false;
        }
        return coordinator.popState(arrayList, arrayList2, i, 1);
    }
}
