// Stand-in for RxDownload3's download statuses (not served here).
package zlc.season.rxdownload3.core

open class Status(val downloadSize: Long = 0, val totalSize: Long = 0)

class Succeed(downloadSize: Long, totalSize: Long) : Status(downloadSize, totalSize)
