/*
 * One listener per row view holds the row's position and its adapter in owner. onClick casts owner
 * to the adapter type its kind expects, so a kind paired with the wrong owner throws
 * ClassCastException.
 */
package app.browser.adapter

import android.view.View
import android.widget.CheckBox

// kind 0 and 1 forward the click to the adapter's listener, kind 2 toggles the position's selection
class RowClickListener(@JvmField val kind: Int, @JvmField val position: Int, @JvmField val owner: Any) : View.OnClickListener {

    /**
     * Any kind other than 0, 1 or 2 throws NullPointerException.
     */
    override fun onClick(view: View) = when (kind) {
        // A null itemClickListener drops the click.
        0 -> (owner as ItemClickAdapter).itemClickListener?.onItemClick(position, view).let { Unit }
        // Same path as kind 0. The .let { Unit } makes every branch of the when a Unit.
        1 -> (owner as ItemClickAdapter).itemClickListener?.onItemClick(position, view).let { Unit }
        // Kind 2 keeps selectedPositions in step with the box: checked adds the position,
        // unchecked removes it.
        2 -> {
            // The view must be a CheckBox.
            view
                .let { it as CheckBox }
                .apply {
                    // CompoundButton toggles before calling its click listener, so isChecked is
                    // already the new state.
                    if (isChecked) {
                        (owner as DownloadedAdapter).selectedPositions.add(position)
                    } else {
                        (owner as DownloadedAdapter).selectedPositions.remove(position)
                    }
                }
                .let { Unit }
        }
        else -> throw NullPointerException()
    }

}
