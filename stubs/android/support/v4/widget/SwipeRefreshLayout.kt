// Stand-in for the support library's SwipeRefreshLayout (not served here): a ScrollView refreshing on a pull down at the top.
package android.support.v4.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

class SwipeRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {
    fun interface OnRefreshListener { fun onRefresh() }
    var isRefreshing = false
    private var l: OnRefreshListener? = null
    private var y = 0f
    fun setOnRefreshListener(l: OnRefreshListener) { this.l = l }

    override fun dispatchTouchEvent(e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> y = if (scrollY == 0) e.y else Float.NaN
            // A fixed 100-pixel pull with no spinner, unlike the library's.
            MotionEvent.ACTION_UP -> if (e.y - y >= 100) { isRefreshing = true; l?.onRefresh() }
        }
        return super.dispatchTouchEvent(e)
    }
}
