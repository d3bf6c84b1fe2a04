// Stands in for timber.log.Timber (an Android logging library, not served for the JVM desktop): the
// members the app calls, writing printf-style messages with the error to stderr.
package timber.log

object Timber {
    fun e(t: Throwable?, message: String?, vararg args: Any?) = log("E", t, message, args)
    fun e(message: String?, vararg args: Any?) = log("E", null, message, args)
    fun w(t: Throwable?, message: String?, vararg args: Any?) = log("W", t, message, args)
    fun w(message: String?, vararg args: Any?) = log("W", null, message, args)
    fun i(message: String?, vararg args: Any?) = log("I", null, message, args)
    fun d(message: String?, vararg args: Any?) = log("D", null, message, args)

    private fun log(level: String, t: Throwable?, message: String?, args: Array<out Any?>) {
        val text = message?.let { if (args.isEmpty()) it else runCatching { it.format(*args) }.getOrDefault(it) }.orEmpty()
        System.err.println("$level/Timber: $text" + (t?.let { " | ${it::class.simpleName}: ${it.message}" } ?: ""))
    }
}
