/*
 * Keeps the owning adapter's selected positions in step with a checkbox bound to one position,
 * adding it when checked and removing it otherwise.
 */
package app.browser.adapter

import android.view.View
import android.widget.CheckBox

class SelectionListener(val owner: DownloadingAdapter, val position: Int) :
        View.OnClickListener {

    override fun onClick(v: View) {
        (v as CheckBox).also {
            if (it.isChecked) {
                owner.selectedPositions.add(position)
            } else {
                owner.selectedPositions.remove(position)
            }
        }
    }
}
