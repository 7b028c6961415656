// Stand-in for the support library's RecyclerView (not served here): a vertical LinearLayout holding every row.
package android.support.v7.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

open class RecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init { orientation = VERTICAL }
    var adapter: Adapter<*>? = null
        set(a) { field = a; a?.rv = this; build() }
    var layoutManager: LayoutManager? = null
    fun setHasFixedSize(b: Boolean) {}

    /**
     * Unlike the support library, which binds only visible rows through its LayoutManager, this
     * binds every row at once and ignores layoutManager.
     */
    @Suppress("UNCHECKED_CAST")
    internal fun build() {
        removeAllViews()
        val a = adapter as Adapter<ViewHolder>? ?: return
        for (p in 0 until a.getItemCount()) {
            val t = a.getItemViewType(p)
            val h = a.onCreateViewHolder(this, t)
            h.itemViewType = t
            a.onBindViewHolder(h, p)
            (h.itemView.parent as? ViewGroup)?.removeView(h.itemView)
            addView(h.itemView)
        }
    }

    abstract class Adapter<VH : ViewHolder> {
        internal var rv: RecyclerView? = null
        abstract fun getItemCount(): Int
        abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH
        abstract fun onBindViewHolder(holder: VH, position: Int)
        open fun getItemViewType(position: Int) = 0
        fun notifyDataSetChanged() { rv?.build() }
    }

    open class ViewHolder(val itemView: View) { var itemViewType = 0 }

    open class LayoutManager
}
