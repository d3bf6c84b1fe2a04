package com.norravan.softphone.core.service.crashlytics

/**
 * Crash reporting: non-fatal exceptions are printed to stderr, the other calls are no-ops.
 */
object CrashReporter {
    /**
     * Record a non-fatal exception by printing it with its stack trace to stderr.
     * Does not terminate the process.
     */
    fun recordException(throwable: Throwable) {
        // simpleName is null for anonymous classes and message may be null; the template prints
        // both as "null".
        System.err.println("[CrashReporter] ${throwable::class.simpleName}: ${throwable.message}")
        throwable.printStackTrace(System.err)
    }

    /**
     * Empty body: log messages are dropped, as are the user ids and custom keys below.
     */
    fun log(message: String) {
    }

    fun setUserId(userId: String) {
    }

    fun setCustomKey(
        key: String,
        value: String,
    ) {
    }
}
