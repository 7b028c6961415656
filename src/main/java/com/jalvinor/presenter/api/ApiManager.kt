/*
 * Builds the Retrofit clients and declares the app's server calls. retrofit() makes a client for a
 * base URL. Its OkHttp interceptor adds the login token to every request, Gson parses the JSON,
 * and each call comes back as an RxJava 2 Observable. ApiManager delegates Api to one client built
 * on BASE_URL. Presenters subscribe to its calls through BaseMvpPresenter.request or a
 * BaseObserver.
 */
package com.jalvinor.presenter.api

import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.presenter.modle.AdConfigModle
import com.jalvinor.presenter.modle.ArticleDetailModle
import com.jalvinor.presenter.modle.ArticleModle
import com.jalvinor.presenter.modle.BindWcModle
import com.jalvinor.presenter.modle.InviteModle
import com.jalvinor.presenter.modle.ShareLogoModle
import com.jalvinor.presenter.modle.UserInfoModile
import com.jalvinor.share.modle.ShareBean
import io.reactivex.Observable
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Created on first use with the BASE_URL of that moment, while the token is read anew for each
 * request.
 */
object ApiManager : Api by retrofit(GlobalConfig.BASE_URL).create(Api::class.java)

/** Every call carries the login token as the query parameter "token". */
fun retrofit(url: String): Retrofit = Retrofit.Builder().baseUrl(url)
        .client(OkHttpClient.Builder().addInterceptor {
            /**
             * The interceptor runs per request, so a token set or cleared later applies at once.
             * For example, article_list(3, 1, 0) becomes
             * article/list?category_id=3&page=1&artice_type=0&token=<token>.
             */
            val request = it.request()
            val httpUrl = request.url().newBuilder().addQueryParameter("token", GlobalConfig.login_ToKen ?: "").build()
            it.proceed(request.newBuilder().url(httpUrl).build())
        }.build())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

/**
 * All calls are GETs with query parameters. Answers typed as BaseModle subclasses get their code
 * checked by BaseObserver before reaching a presenter.
 */
interface Api {
    @GET("article/list")
    fun article_list(@Query("category_id") categoryId: Int, @Query("page") page: Int, @Query("artice_type") articeType: Int): Observable<ArticleModle>

    @GET("article/seniority")
    fun seniority(@Query("type") type: String, @Query("page") page: Int): Observable<ArticleModle>

    @GET("article/search")
    fun search(@Query("key") key: String, @Query("page") page: Int): Observable<ArticleModle>

    @GET("article/my_search")
    fun my_search(@Query("key") key: String, @Query("page") page: Int): Observable<ArticleModle>

    @GET("article/contribute_list")
    fun contribute_list(@Query("page") page: Int): Observable<ArticleModle>

    @GET("article/collect_list")
    fun collect_list(@Query("page") page: Int): Observable<ArticleModle>

    @GET("article/detail")
    fun detail(@Query("article_id") id: Int): Observable<ArticleDetailModle>

    @GET("article/collect")
    fun collect(@Query("article_id") id: Int): Observable<BaseModle>

    @GET("article/uncollect")
    fun uncollect(@Query("article_id") id: Int): Observable<BaseModle>

    @GET("article/delete")
    fun delete(@Query("type") type: Int, @Query("article_id") id: Int): Observable<BaseModle>

    @GET("article/share")
    fun share(@Query("article_id") id: Int, @Query("content_type") contentType: Int): Observable<ShareBean>

    @GET("little_tail")
    fun little_tail(): Observable<ShareLogoModle>

    @GET("invite")
    fun invite(): Observable<InviteModle>

    @GET("ad_config")
    fun ad_config(): Observable<AdConfigModle>

    @GET("user/info")
    fun user_info(): Observable<UserInfoModile>

    // On success, SettingPresenter clears the stored token and posts a LoginStatusBean with code
    // 3.
    @GET("user/logout")
    fun logout(): Observable<BaseModle>

    @GET("user/wc_status")
    fun wc_status(): Observable<BindWcModle>

    @GET("user/bind_wc")
    fun bind_wc(): Observable<BindWcModle>

    @GET("user/bind_master")
    fun bind_master(@Query("first_user_id") firstUserId: String): Observable<BaseModle>
}
