// Stand-in for RxPermissions (not served here): reports whether the permission is already granted.
package com.tbruyelle.rxpermissions2

import android.app.Activity
import android.content.pm.PackageManager
import io.reactivex.Observable

class RxPermissions(private val activity: Activity) {
    /**
     * Never prompts; the library asks the user for the permission.
     */
    fun request(permission: String): Observable<Boolean> =
        Observable.just(activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED)
}
