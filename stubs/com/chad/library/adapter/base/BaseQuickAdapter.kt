// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (not served here): header views, then one inflated row per item.
package com.chad.library.adapter.base

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

private const val HEADER = Int.MIN_VALUE

abstract class BaseQuickAdapter<T, K : BaseViewHolder>(private val layoutResId: Int, data: List<T>?) : RecyclerView.Adapter<K>() {
    lateinit var mContext: Context
    var data: MutableList<T> = data.orEmpty().toMutableList()
    internal val headers = mutableListOf<View>()

    fun setNewData(list: List<T>?) { data = list.orEmpty().toMutableList(); notifyDataSetChanged() }
    fun addData(list: Collection<T>) { data.addAll(list); notifyDataSetChanged() }
    fun addHeaderView(view: View) { headers += view; notifyDataSetChanged() }
    fun getItem(position: Int): T? = data.getOrNull(position)
    abstract fun convert(helper: K, item: T)
    protected open fun getLayoutId(viewType: Int) = layoutResId

    override fun getItemCount() = headers.size + data.size
    /**
     * Each header is its own row here, while BaseQuickAdapter wraps all headers in one
     * LinearLayout row.
     */
    override fun getItemViewType(position: Int) = if (position < headers.size) HEADER + position else 0

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): K {
        mContext = parent.context
        return BaseViewHolder(headers.getOrNull(viewType - HEADER) ?: LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false)) as K
    }

    override fun onBindViewHolder(holder: K, position: Int) {
        if (position >= headers.size) convert(holder, data[position - headers.size])
    }
}
