// Stand-in for BaseRecyclerViewAdapterHelper's BaseMultiItemQuickAdapter (not served here): row layout chosen by item type.
package com.chad.library.adapter.base

import com.chad.library.adapter.base.entity.MultiItemEntity

abstract class BaseMultiItemQuickAdapter<T : MultiItemEntity, K : BaseViewHolder>(data: List<T>?) : BaseQuickAdapter<T, K>(0, data) {
    private val layouts = HashMap<Int, Int>()
    protected fun addItemType(type: Int, layoutResId: Int) { layouts[type] = layoutResId }
    override fun getItemViewType(position: Int) = getItem(position - headers.size)?.itemType ?: super.getItemViewType(position)
    override fun getLayoutId(viewType: Int) = layouts.getValue(viewType)
}
