/*
 * Each post reaches current subscribers of toFlowable for that class; toSerialized lets any thread
 * post.
 */
package com.jalvinor.utils.rx

import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor

object RxBus {
    private val mBus = PublishProcessor.create<Any>().toSerialized()

    fun post(o: Any) {
        mBus.onNext(o)
    }

    fun <T> toFlowable(type: Class<T>): Flowable<T> = mBus.ofType(type)
}
