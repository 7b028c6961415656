// Stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder (not served here): view lookup and text helpers.
package com.chad.library.adapter.base

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun setText(id: Int, text: CharSequence?) = apply { getView<TextView>(id).text = text }
    fun <T : View> getView(id: Int): T = itemView.findViewById<T>(id)!!
}
