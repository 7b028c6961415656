/*
 * Declares the Retrofit calls for account login, text code requests, registration and password
 * reset, plus the LoginModle answer that carries a token. LoginManager delegates to a proxy that
 * retrofit() builds on first use.
 */
package com.jalvinor.login.presenter.api

import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.presenter.api.retrofit
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * BASE_URL is read once, when the object is first touched, so later changes to it do not reach
 * these calls.
 */
object LoginManager : LoginApi by retrofit(GlobalConfig.BASE_URL).create(LoginApi::class.java)

interface LoginApi {
    @FormUrlEncoded
    @POST("user/login")
    fun login(@Field("mobile") mobile: String, @Field("password") password: String): Observable<LoginModle>

    @FormUrlEncoded
    @POST("user/code")
    fun requestMobileCode(@Field("mobile") mobile: String, @Field("type") type: String): Observable<BaseModle>

    @FormUrlEncoded
    @POST("user/register")
    fun doRegister(@Field("mobile") mobile: String, @Field("code") code: String, @Field("password") password: String,
                   @Field("is_gymnasiums") is_gymnasiums: String): Observable<BaseModle>

    @FormUrlEncoded
    @POST("user/retrieve")
    fun retrievePassword(@Field("mobile") mobile: String, @Field("code") code: String, @Field("password") password: String): Observable<BaseModle>
}

/**
 * Adds only token to BaseModle; LoginActivity stores it in GlobalConfig.login_ToKen.
 */
class LoginModle : BaseModle() {
    var token: String? = null
}
