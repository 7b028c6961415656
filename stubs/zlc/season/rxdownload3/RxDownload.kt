// Stand-in for RxDownload3 (not served here): plain HTTP downloads into the app's files dir with per-url status streams.
package zlc.season.rxdownload3

import android.content.Context
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.FlowableProcessor
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import zlc.season.rxdownload3.core.Status
import zlc.season.rxdownload3.core.Succeed
import zlc.season.rxdownload3.extension.Extension

/**
 * Downloads each url on the IO scheduler into the app's files dir, naming the file by the url's
 * last path segment. Running byte counts, then Succeed, go into a per-url processor that replays
 * the latest status. Failures complete the Maybe empty with no status.
 */
object RxDownload {
    private val statuses = ConcurrentHashMap<String, FlowableProcessor<Status>>()
    private val context get() = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context

    private fun target(url: String) = File(context.filesDir, URL(url).path.substringAfterLast('/'))

    private fun status(url: String) = statuses.getOrPut(url) { BehaviorProcessor.create<Status>().toSerialized() }

    fun create(url: String): Flowable<Status> = status(url)

    fun start(url: String): Maybe<Any> = Maybe.fromCallable<Any> {
        val s = status(url)
        val c = URL(url).openConnection()
        val total = c.contentLengthLong
        var n = 0L
        c.getInputStream().use { i ->
            target(url).outputStream().use { o ->
                val b = ByteArray(8192)
                while (true) {
                    val r = i.read(b)
                    if (r < 0) break
                    o.write(b, 0, r)
                    n += r
                    s.onNext(Status(n, total))
                }
            }
        }
        s.onNext(Succeed(n, total))
        url
    }.subscribeOn(Schedulers.io()).onErrorComplete()

    fun file(url: String): Maybe<File> = Maybe.fromCallable { target(url).takeIf { it.exists() } }

    fun extension(url: String, type: Class<out Extension>): Maybe<Any> =
        file(url).map<Any> { type.getDeclaredConstructor().newInstance().apply(context, it); it }
}
