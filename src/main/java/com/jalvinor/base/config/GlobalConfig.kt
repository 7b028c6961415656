package com.jalvinor.base.config

object GlobalConfig {
    /**
     * The only code BaseObserver treats as success for a BaseModle answer.
     */
    const val SUCCESS_CODE = 200
    const val WC_APPID = "wx5a2c7e0f3b1d9e48"
    const val WC_AppSecret = "stand-in-secret"

    /** The app's server and WeChat's OAuth address: settings, pointing at the stand-in server on this machine. */
    var BASE_URL = "http://127.0.0.1:8686/"
    var WC_URL = "http://127.0.0.1:8686/"

    /**
     * Null until login. Requests then carry an empty "token" parameter.
     */
    var login_ToKen: String? = null
    var articlePrice = "0.5"
    var appName = "Jalvinor"
}
