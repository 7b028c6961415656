package com.jalvinor.share.modle

/** An installed share app: its WeChat app key and its package. */
class WCShareBean(val key: String, val packageName: String)
