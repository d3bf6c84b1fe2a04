package com.norravan.softphone.core.utils

import java.io.PrintStream

/**
 * PrintStream-обёртка для stdout/stderr.
 * Перехватывает строки, выведенные через println(String),
 * и пересылает их в [LogWindowManager].
 *
 * Строки, уже содержащие разметку Desktop Logger или диагностики
 * `[MCN-DIAG]`, пропускаются: они уже прошли через `LogWindowManager`
 * самим логгером, а без этой проверки каждое такое сообщение приходило
 * в лог дважды.
 */
internal class StdoutLogInterceptor(
    original: PrintStream,
    private val logManager: LogWindowManager,
) : PrintStream(original, true) {

    // Флаг-защита от рекурсии, если addLog сам пишет в stdout
    private val isCapturing: ThreadLocal<Boolean> = ThreadLocal.withInitial { false }

    override fun println(x: String?) {
        // Runs first, so console output is kept even when the line is skipped or addLog throws.
        super.println(x) // Всегда сначала выводим обычный stdout

        // A println made by addLog on this thread is echoed but not captured again. Other threads
        // are unaffected.
        if (x.isNullOrBlank() || isCapturing.get()) return

        // Эти строки Desktop Logger не только выводит в stdout, но и сам пишет
        // в LogWindowManager — через интерцептор они пришли бы повторно.
        if (x.startsWith("[MCN-DIAG]") || desktopLoggerFormat.containsMatchIn(x)) return

        isCapturing.set(true)
        try {
            // ERROR is tested first, so a line with both words is ERROR. Substrings also match
            // inside words like "errors".
            val level = when {
                x.contains("error", ignoreCase = true) ||
                x.contains("exception", ignoreCase = true) ||
                x.contains("❌") -> "ERROR"
                x.contains("warn", ignoreCase = true) ||
                x.contains("⚠️") -> "WARN"
                else -> "INFO"
            }
            val tag = extractLibTag(x)
            logManager.addLog(level, tag, x)
        } finally {
            // Reset in finally so an exception from addLog does not disable capturing for this
            // thread.
            isCapturing.set(false)
        }
    }
}
