// Stand-in for the support library's LinearLayoutManager (not served here): RecyclerView is always a vertical list.
package android.support.v7.widget

import android.content.Context

class LinearLayoutManager(context: Context) : RecyclerView.LayoutManager()
