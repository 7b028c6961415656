// Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity (not served here): an item naming its row type.
package com.chad.library.adapter.base.entity

interface MultiItemEntity { val itemType: Int }
