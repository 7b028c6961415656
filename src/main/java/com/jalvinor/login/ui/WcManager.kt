/*
 * Built with the shared retrofit() helper on WC_URL, so this call also gets the token query
 * parameter. Only openid is read from the answer.
 */
package com.jalvinor.login.ui

import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.presenter.api.retrofit
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/** WeChat's OAuth exchange of an auth code for the user's openid. */
object WcManager : WcApi by retrofit(GlobalConfig.WC_URL).create(WcApi::class.java)

interface WcApi {
    /**
     * grant_type is fixed in the path, and appid, secret and code are appended as query
     * parameters.
     */
    @GET("sns/oauth2/access_token?grant_type=authorization_code")
    fun getOpenid(@Query("appid") appid: String, @Query("secret") secret: String, @Query("code") code: String): Observable<WcTokenModle>
}

class WcTokenModle {
    var openid: String? = null
}
