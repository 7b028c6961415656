// Stand-in for the design library's BottomSheetDialog (not served here): a full-width Dialog at the bottom.
package android.support.design.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT

class BottomSheetDialog(context: Context) : Dialog(context) {
    /**
     * There is no drag to dismiss here, unlike the design library's sheet.
     */
    override fun show() {
        window?.run { setGravity(Gravity.BOTTOM); setLayout(MATCH_PARENT, WRAP_CONTENT) }
        super.show()
    }
}
