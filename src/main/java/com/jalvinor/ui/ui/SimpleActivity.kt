/*
 * SimpleActivity is a BaseActivity with no presenter and no data loading. It shows activity_web
 * with its toolbar set up. The classes below only add starters; ProblemActivity also passes an int
 * TYPE extra. WebActivity and BindWcActivity build on it, so a change to its layout or initViews
 * reaches them too.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import com.jalvinor.base.BaseActivity
import com.jalvinor.ui.R

/** The smallest screen: its title over the shared page layout. */
open class SimpleActivity : BaseActivity<Nothing>() {

    /**
     * WebActivity finds its webView in this layout, so the layout is shared by every subclass.
     */
    override fun initContentView(): Int = R.layout.activity_web

    override fun initPresenter(): Nothing? = null

    override fun initViews() {
        initToorBar(findViewById(R.id.toolbar))
    }

    /**
     * Empty so that subclasses load only what they override; WebActivity fills it in.
     */
    override fun initData() {}
}

class FeedBackActivity : SimpleActivity() {
    companion object {
        fun newInstance(context: Context) = context.startActivity(Intent(context, FeedBackActivity::class.java))
    }
}

class ServiceActivity : SimpleActivity() {
    companion object {
        fun newInstance(context: Context) = context.startActivity(Intent(context, ServiceActivity::class.java))
    }
}

class ProblemActivity : SimpleActivity() {
    companion object {
        /**
         * The only starter in this file that puts an extra on the intent.
         */
        fun newInstance(context: Context, type: Int) = context.startActivity(Intent(context, ProblemActivity::class.java).putExtra("TYPE", type))
    }
}

class ApprenticeListActivity : SimpleActivity() {
    companion object {
        fun newInstance(context: Context) = context.startActivity(Intent(context, ApprenticeListActivity::class.java))
    }
}

class ContestActivity : SimpleActivity() {
    companion object {
        fun newInstance(context: Context) = context.startActivity(Intent(context, ContestActivity::class.java))
    }
}

class MyCardActivity : SimpleActivity() {
    companion object {
        fun newInstance(context: Context) = context.startActivity(Intent(context, MyCardActivity::class.java))
    }
}

class ProgressActiveActivity : SimpleActivity() {
    companion object {
        fun newInstance(context: Context) = context.startActivity(Intent(context, ProgressActiveActivity::class.java))
    }
}

class RiceTreeActivity : SimpleActivity() {
    companion object {
        fun newInstance(context: Context) = context.startActivity(Intent(context, RiceTreeActivity::class.java))
    }
}
