/*
 * Pages through a caller-owned mutable fragment list that can change after creation.
 * getItemPosition returns POSITION_NONE for fragments no longer listed, so the pager drops them.
 * destroyItem then removes those fragments with a transaction. instantiateItem adds the listed
 * fragment whenever the manager hands back a different one for that position.
 */
package app.browser.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FragmentListPagerAdapter(
        private val fragmentManager: FragmentManager,
        private val fragments: MutableList<Fragment>
) : FragmentPagerAdapter(fragmentManager) {

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val fragment = obj as Fragment
        if (fragments.contains(fragment)) {
            // Listed fragments go through the base class, which detaches rather than removes them
            // so they can be reattached later.
            super.destroyItem(container, position, obj)
        } else {
            // 移除已不在列表中的 fragment
            fragmentManager.beginTransaction().remove(fragment).commit()
        }
    }

    override fun getItemPosition(obj: Any): Int {
        val fragment = obj as Fragment
        return if (fragment.isAdded && fragments.contains(fragment)) {
            fragments.indexOf(fragment)
        } else {
            POSITION_NONE
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var fragment = super.instantiateItem(container, position) as Fragment
        val target = fragments[position]
        if (fragment != target) {
            // 交换 FragmentListPagerAdapter 列表中的 fragment
            fragmentManager.beginTransaction().add(container.id, target, null).commit()
            fragment = target
        }
        return fragment
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int {
        // Callers must call notifyDataSetChanged after editing the list so the pager picks up the
        // new count.
        return fragments.size
    }
}
