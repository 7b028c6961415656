// Stand-in for the app's backend (not available): an in-process HTTP server on loopback, records in memory seeded from data.json.
package stubserver

import com.google.gson.*
import com.sun.net.httpserver.*
import java.io.File
import java.net.*
import java.util.UUID
import java.util.concurrent.*
import kotlin.random.Random

object StubServer {
    val codes: MutableMap<String, String> = ConcurrentHashMap()
    val tokens: MutableMap<String, Int> = ConcurrentHashMap()
    lateinit var db: JsonObject
    private var server: HttpServer? = null
    private var base = ""
    private val gson = Gson()

    @Synchronized fun start(port: Int = 8686) {
        val s = server ?: HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/", ::handle)
            executor = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
            start()
        }.also { server = it }
        base = "http://127.0.0.1:${s.address.port}/"
        db = gson.fromJson(File("stubs/server/data.json").readText().replace("{base}", base), JsonObject::class.java)
        fill("users"); fill("articles")
        codes.clear(); tokens.clear()
    }

    private fun fill(k: String) = db[k].asJsonArray.map { it.asJsonObject }.forEach { o ->
        db["${k}_defaults"].asJsonObject.entrySet().forEach { if (!o.has(it.key)) o.add(it.key, it.value.deepCopy()) }
    }
    private class NoLogin : Exception()
    private class Raw(val type: String, val bytes: ByteArray, val status: Int = 200)
    private class Req(val p: Map<String, String>, val u: JsonObject?) {
        operator fun get(k: String) = p[k] ?: ""
        fun int(k: String) = p[k]?.toIntOrNull() ?: 0
        val me get() = u ?: throw NoLogin()
    }

    private fun handle(ex: HttpExchange) {
        val out: Any = try {
            val p = form(ex.requestURI.rawQuery) + form(ex.requestBody.readBytes().decodeToString())
            val route: Req.() -> Any = routes[ex.requestURI.path.trim('/')] ?: { Raw("text/plain", "not found".toByteArray(), 404) }
            synchronized(this) { Req(p, tokens[p["token"].orEmpty()]?.let(::user)).route() }
        } catch (e: NoLogin) { res(10003, "请先登录") } catch (e: Exception) { Raw("text/plain", "$e".toByteArray(), 500) }
        val r = out as? Raw ?: Raw("application/json; charset=utf-8", "$out".toByteArray())
        ex.responseHeaders.add("Content-Type", r.type)
        ex.sendResponseHeaders(r.status, r.bytes.size.toLong())
        ex.responseBody.use { it.write(r.bytes) }
    }

    private fun form(s: String?) = s.orEmpty().split('&').filter { it != "" }.associate {
        val kv = it.split('=', limit = 2).map { URLDecoder.decode(it, "UTF-8") }
        kv[0] to kv.getOrElse(1) { "" }
    }

    private val users get() = db["users"].asJsonArray.map { it.asJsonObject }
    private val arts get() = db["articles"].asJsonArray.map { it.asJsonObject }
    private fun user(id: Int) = users.find { it.uid() == id }
    private fun byMobile(m: String) = users.find { it["mobile"].asString == m }
    private fun JsonObject.id() = this["article_id"].asInt
    private fun JsonObject.uid() = this["user_id"].asInt
    private fun JsonObject.coll() = this["collects"].asJsonArray
    private fun JsonObject.pick(vararg k: String) = JsonObject().also { o -> k.forEach { o.add(it, this[it]) } }
    private fun Req.art() = arts.find { it.id() == int("article_id") }
    private fun Req.mine() = arts.filter { it["author_id"].asInt == me.uid() }
    private fun Req.aid() = JsonPrimitive(int("article_id"))
    private fun item(a: JsonObject, del: Int = 0) = a.deepCopy().apply { addProperty("artice_type_del", del) }
    private fun res(code: Int, msg: String, vararg kv: Pair<String, Any?>) = JsonObject().apply {
        addProperty("code", code); addProperty("msg", msg); kv.forEach { (k, v) -> add(k, gson.toJsonTree(v)) }
    }
    private fun JsonObject.with(o: JsonElement) = apply { o.asJsonObject.entrySet().forEach { add(it.key, it.value) } }
    private fun ok(vararg kv: Pair<String, Any?>) = res(200, "成功", *kv)
    private fun Req.page(list: List<JsonObject>, del: Int = 0) = int("page").coerceAtLeast(1).let { n ->
        ok("page" to n, "list" to list.drop(n * 5 - 5).take(5).map { item(it, del) })
    }
    private fun Req.checked(f: () -> Any) = if (codes[this["mobile"]] != this["code"]) res(1002, "验证码错误") else f()

    private val routes: Map<String, Req.() -> Any> = mapOf(
        "user/code" to { "${Random.nextInt(100000, 1000000)}".let { codes[this["mobile"]] = it; println("code for ${this["mobile"]}: $it"); ok() } },
        "user/register" to {
            checked {
                if (byMobile(this["mobile"]) != null) res(1003, "该手机号已注册") else {
                    val f = p.filterKeys { it in setOf("mobile", "password", "is_gymnasiums") } + ("user_id" to users.maxOf { it.uid() } + 1)
                    db["users"].asJsonArray.add(gson.toJsonTree(f)); fill("users"); ok()
                }
            }
        },
        "user/login" to {
            val u = byMobile(this["mobile"])?.takeIf { it["password"].asString == this["password"] }
            if (u == null) res(1004, "手机号或密码错误") else "${UUID.randomUUID()}".let { tokens[it] = u.uid(); ok("token" to it) }
        },
        "user/retrieve" to { checked { byMobile(this["mobile"])?.let { it.addProperty("password", this["password"]); ok() } ?: res(1005, "该手机号未注册") } },
        "user/logout" to { tokens.remove(this["token"]); res(200, "退出成功") },
        "user/info" to { ok("data" to me.pick("user_id", "gender", "province_name", "city_name", "mobile", "first_user_id")
            .apply { addProperty("head_avatar", base + "img") }) },
        "user/wc_status" to { ok("bind" to me["bind"]) },
        "user/bind_wc" to { res(200, "请在微信中打开链接", "url" to base + "wc/bind_page?user=${me.uid()}", "content" to "微信打开链接完成绑定") },
        "wc/bind_page" to { user(int("user"))?.addProperty("bind", true); Raw("text/html; charset=utf-8", "<html><body>绑定成功</body></html>".toByteArray()) },
        "user/bind_master" to {
            val m = this["first_user_id"].toIntOrNull()?.let(::user)
            when {
                m == null -> res(1006, "师傅ID不存在")
                m.uid() == me.uid() -> res(1007, "不能绑定自己")
                me["first_user_id"].asInt != 0 -> res(1008, "已绑定师傅")
                else -> { me.addProperty("first_user_id", m.uid()); ok() }
            }
        },
        "article/list" to { page(arts.filter { int("category_id") in listOf(0, it["category_id"].asInt) }) },
        "article/seniority" to { page(arts.sortedByDescending { it["view_count"].asInt }) },
        "article/search" to { page(arts.filter { this["key"] in it["title"].asString }) },
        "article/my_search" to { page(mine().filter { this["key"] in it["title"].asString }, 100) },
        "article/contribute_list" to { page(mine(), 100) },
        "article/collect_list" to { page(arts.filter { JsonPrimitive(it.id()) in me.coll() }, 101) },
        "article/detail" to {
            art()?.let { a ->
                ok("data" to a.pick("title", "content_type", "content", "frame_url", "category_id"), "list" to arts.filter { it != a }
                    .take(3).map { item(it) }, "collect" to (u?.coll()?.contains(aid()) == true))
            } ?: res(1010, "文章不存在")
        },
        "article/collect" to { if (aid() !in me.coll()) me.coll().add(aid()); ok() },
        "article/uncollect" to { me.coll().remove(aid()); ok() },
        "article/delete" to {
            val a = art()
            when (int("type")) {
                100 -> if (a?.get("author_id")?.asInt != me.uid()) res(1009, "只能删除自己的文章")
                       else { db["articles"].asJsonArray.remove(a); ok() }
                101 -> { me.coll().remove(aid()); ok() }
                else -> res(1011, "类型错误")
            }
        },
        "article/share" to {
            art()?.let { a ->
                ok("shareTitle" to a["title"], "shareDescribe" to "阅读赚${a["money_view_user"].asString}元", "shareLogo" to base + "img",
                    "shareLink" to base + "share?article_id=${a.id()}&user=${me.uid()}")
            } ?: res(1010, "文章不存在")
        },
        "little_tail" to { ok("list" to db["share_apps"]) },
        "invite" to {
            val id = me.uid()
            ok("master_tc" to "已收徒${users.count { it["first_user_id"].asInt == id }}人", "award" to me["award"], "shareType" to 1,
                "url" to "${base}invite?u=$id", "friend_url" to "${base}invite?u=$id&f=1").with(db["invite"])
        },
        "ad_config" to { ok("list" to db["ads"]) },
        "versions" to { ok().with(db["version"]) },
        "app.apk" to { Raw("application/vnd.android.package-archive", ByteArray(20480) { (it % 251).toByte() }) },
        "img" to { Raw("image/png", File("src/main/res/mipmap-nodpi/iv_hb.png").readBytes()) },
        "sns/oauth2/access_token" to {
            // WeChat's access_token endpoint reports errors as errcode and errmsg and also returns
            // expires_in, refresh_token and scope; this route answers with code and msg and only
            // openid and access_token.
            if (this["code"] == "") res(40029, "invalid code") else ok("openid" to "o" + UUID.nameUUIDFromBytes(this["code"].toByteArray()), "access_token" to "${UUID.randomUUID()}")
        },
    )
}
