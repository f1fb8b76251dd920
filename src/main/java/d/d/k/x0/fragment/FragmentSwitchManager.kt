/*
 * Keeps fragments in a null-padded list indexed by position and queues every add, show, hide and
 * remove into one lazily begun transaction, which finishTransaction commits. Destroying a fragment
 * saves its instance state at the same position, and a later instantiateItem there restores that
 * state into the new fragment. Queued changes take effect only after finishTransaction.
 */
package d.d.k.x0.fragment

import androidx.annotation.VisibleForTesting
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.log.Logger

/**
 * Adds, shows, hides and removes content fragments by position in one pending transaction.
 */
class FragmentSwitchManager(private val fragmentManager: FragmentManager) {

    // Fragment Transaction
    private var transaction: FragmentTransaction? = null

    // Saved fragment state to manage fragment destroy
    @VisibleForTesting
    internal var savedState: MutableList<Fragment.SavedState?> = ArrayList()

    // Fragment already Instantiated
    private var fragments: MutableList<Fragment?> = ArrayList()

    /**
     * Begins a transaction only when none is pending, so all changes up to finishTransaction share
     * it.
     */
    private fun getTransaction(): FragmentTransaction? {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction()
        }
        return transaction
    }

    // finish fragment transaction
    fun finishTransaction() {
        // Clearing the field afterwards makes the next change begin a fresh transaction.
        transaction?.commitAllowingStateLoss()
        transaction = null
    }

    // destroy the fragment by position and save the fragment saved state
    fun destroyItem(position: Int) {
        // Out of range or already destroyed: nothing is removed and no state is saved.
        if (position < 0 || position >= fragments.size || fragments[position] == null) {
            Logger.warn(TAG, "destroyItem $position fragment null")
            return
        }
        val fragment = fragments[position]
        Logger.debug(TAG, "destroyItem remove $position - $fragment")
        // Pads with nulls up to the position, e.g. size 1 and position 3 adds three nulls.
        while (position < 0 || position >= savedState.size) {
            savedState.add(null)
        }
        // State is saved only for an added fragment; otherwise null replaces any older state here.
        val state = if (fragment?.isAdded == true) fragmentManager.saveFragmentInstanceState(fragment) else null
        savedState[position] = state
        // An empty slot makes a later instantiateItem treat this position as new and restore its
        // state.
        fragments[position] = null
        fragment?.let {
            getTransaction()?.remove(it)
        }
    }

    // hide fragment
    fun hideItem(position: Int) {
        if (position < 0 || position >= fragments.size) {
            Logger.warn(TAG, "hideItem $position is invalid")
            return
        }
        val fragment = fragments[position]
        if (fragment == null || fragment.isHidden) {
            Logger.warn(TAG, "hideItem $position fragment is null or hidden")
            return
        }
        Logger.logInfo(TAG, "hideItem hide $position - $fragment")
        getTransaction()?.hide(fragment)
    }

    fun getFragment(position: Int): Fragment? {
        return if (position < 0 || position >= fragments.size) {
            null
        } else {
            fragments[position]
        }
    }

    fun instantiateItem(containerId: Int, position: Int, item: Fragment) {
        Logger.logInfo(TAG, "instantiateItem add $position - $item")
        // A live fragment at this position is reused and only shown if hidden; the passed item is
        // ignored.
        if (position >= 0
            && position < fragments.size
            && fragments[position] != null
        ) {
            val fm = fragments[position]
            if (fm?.isHidden == true) {
                getTransaction()?.show(fm)
                Logger.logInfo(TAG, "instantiateItem $position just show")
            }
            return
        }

        // check if fragment saved state is available
        if (position >= 0
            && position < savedState.size
        ) {
            // State that destroyItem saved is given to the new fragment before it is added.
            val fs = savedState[position]
            Logger.logInfo(TAG, "instantiateItem $position state: $fs")
            if (fs != null) {
                item.setInitialSavedState(fs)
            }
        }
        // Pads with nulls, e.g. size 2 and position 4 adds three nulls before the item is stored.
        while (position < 0 || position >= fragments.size) {
            fragments.add(null)
        }
        fragments[position] = item
        getTransaction()?.add(containerId, item)
    }

    companion object {
        private const val TAG = "ContentFragmentSwitchManager"
    }
}
