/*
 * A click listener for a delete button that asks the server to delete the article of the given
 * type and id. Only on success does it drop the rows, redraw the list and close the dialog. On
 * failure the dialog stays open and the message is toasted.
 */
package com.jalvinor.ui.ui.adapter

import android.app.Dialog
import android.view.View
import android.widget.Toast
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Deletes the article through the server, then drops its row and closes the sheet. */
class DeleteClickListener(private val adapter: ArticleAdapter, private val type: Int, private val articleid: Int,
                          private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        ApiManager.delete(type, articleid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseModle>() {
                    override fun onSuccess(o: BaseModle) {
                        // Drops every row with this id, duplicates included; notifyDataSetChanged
                        // redraws because no positions are tracked.
                        adapter.data.removeAll { it.article_id == articleid }
                        adapter.notifyDataSetChanged()
                        dialog.dismiss()
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        Toast.makeText(dialog.context, msg, Toast.LENGTH_SHORT).show()
                    }
                })
    }
}
