/*
 * VersionManager implements VersionApi by delegating to a Retrofit proxy built on BASE_URL. So
 * VersionManager.versions() makes the GET versions call and replies with a VersionModle.
 */
package com.jalvinor.version

import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.presenter.api.retrofit
import io.reactivex.Observable
import retrofit2.http.GET

object VersionManager : VersionApi by retrofit(GlobalConfig.BASE_URL).create(VersionApi::class.java)

interface VersionApi {
    @GET("versions")
    fun versions(): Observable<VersionModle>
}

class VersionModle : BaseModle() {
    var versions = 0
    var type = 0
    var describe: String? = null
    var url: String? = null
}
