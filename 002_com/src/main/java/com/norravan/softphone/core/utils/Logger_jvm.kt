package com.norravan.softphone.core.utils

import java.io.PrintStream

// ─── Desktop implementation ───────────────────────────────────────────────────
//
// The desktop Logger writes to System.out in the format:
//
//   LEVEL/Tag: message
//
// Every log line is also captured into the ring buffer of a [LogWindowManager].
// Lines written to stdout that are not in this format are intercepted at the
// [PrintStream] level and captured as well.
internal val desktopLoggerFormat = Regex("^(DEBUG|INFO|WARN|ERROR)/.*")

private const val MAX_WINDOW_ENTRIES = 2000

/**
 * The logger and the stdout interceptor share this instance, so both feed one ring buffer.
 */
val desktopLogWindowManager = LogWindowManager()

/**
 * Creates the desktop logger: logs to stdout and to the in-app log window.
 */
fun createPlatformLogger(): Logger {
  // Replace System.out with an interceptor so that raw text written by
  // native libraries (or any other third-party code using `println()`)
  // is captured in the log window. Lines that match the DesktopLogger
  // format (DEBUG/INFO/WARN/ERROR/) are not captured again.
  val original = System.out

  // A second wrap would pass each raw line through two interceptors and add it to the window
  // twice.
  if (original !is StdoutLogInterceptor) {
    System.setOut(StdoutLogInterceptor(original, desktopLogWindowManager))
  }
  return DesktopLogger(desktopLogWindowManager)
}

/**
 * Public entry point for accessing the log window manager from
 * the desktop platform-specific code.
 */
val logWindowManager: LogWindowManager
  get() = desktopLogWindowManager

/**
 * Each call evaluates the message lambda exactly once and uses that text for both stdout and the
 * window.
 */
private class DesktopLogger(private val windowManager: LogWindowManager) : Logger {
  override fun d(tag: String, message: () -> String) {
    val text = message()
    // This line matches desktopLoggerFormat, so the interceptor forwards it without adding a
    // second window entry.
    println("DEBUG/$tag: $text")
    windowManager.addLog("DEBUG", tag, text)
  }

  override fun i(tag: String, message: () -> String) {
    val text = message()
    println("INFO/$tag: $text")
    windowManager.addLog("INFO", tag, text)
  }

  override fun w(tag: String, message: () -> String) {
    val text = message()
    println("WARN/$tag: $text")
    windowManager.addLog("WARN", tag, text)
  }

  override fun e(tag: String, message: () -> String) {
    val text = message()
    println("ERROR/$tag: $text")
    windowManager.addLog("ERROR", tag, text)
  }
}

// ─── System-print interception for raw native-library output ───────────────────

private const val DIAG_LOG_PREFIX = "[MCN-DIAG]"

/**
 * A [PrintStream] wrapper around [original] that intercepts every line
 * written to the stream and both (a) forwards it unchanged to [original]
 * and (b) if the line does not already match the [DesktopLogger] format,
 * adds a [LogEntry] to [windowManager] so it appears in the
 * in-app log console.
 *
 * The [DesktopLogger] format is `LEVEL/Tag: message`.
 */
private class StdoutLogInterceptor(
  private val original : PrintStream,
  private val windowManager: LogWindowManager
) : PrintStream(original, true) {
  override fun println() {
    super.println()
  }

  override fun println(b: Boolean) {
    intercept(b.toString())
  }

  override fun println(c: Char) {
    intercept(c.toString())
  }

  override fun println(s: CharArray?) {
    intercept(s?.concatToString() ?: "null")
  }

  override fun println(d: Double) {
    intercept(d.toString())
  }

  override fun println(f: Float) {
    intercept(f.toString())
  }

  override fun println(i: Int) {
    intercept(i.toString())
  }

  override fun println(l: Long) {
    intercept(l.toString())
  }

  override fun println(o: Any?) {
    intercept(o?.toString() ?: "null")
  }

  override fun println(s: String?) {
    intercept(s ?: "null")
  }

  /**
   * Stdout receives every line, even ones that are then kept out of the window.
   */
  private fun intercept(raw: String) {
    // Always forward to the original stream first so stdout remains intact.
    original.println(raw)
    // If the line already matches the DesktopLogger format, skip interception
    // — it has already been captured by DesktopLogger.
    if (desktopLoggerFormat.containsMatchIn(raw)) return
    // Lines carrying the diag-log prefix are not captured.
    if (raw.contains(DIAG_LOG_PREFIX)) return

    // Determine severity from obvious sub-strings of the raw line.
    val level = when {
      // ERROR is tested before WARN, so a line containing both is logged as ERROR. Substring
      // matching ignores case, so "errors" and "Warning" also count.
      raw.contains("ERROR", ignoreCase = true) -> "ERROR"
      raw.contains("WARN", ignoreCase = true) -> "WARN"
      else -> "INFO"
    }

    // Derive a human-readable tag for the line.
    val tag = extractLibTag(raw)

    // Trailing whitespace is dropped only from the window copy. The stdout copy is left unchanged.
    windowManager.addLog(level, tag, raw.trimEnd())
  }
}

/** Regex patterns used by [extractLibTag] (module-level to avoid compilation each call). */
private val bracketTag = Regex("""\[([\w.]+)]""")

/**
 * Anchored and applied to the trimmed line. Dots are not matched, so "a.b: x" falls through to
 * "Library".
 */
private val colonTag = Regex("""^([\w]+):""")

/**
 * Extracts a human-readable tag for an intercepted raw print line.
 *
 * Checks in order:
 * 1. Bracket labels like `[PjsipLibrary]` anywhere in the line.
 * 2. A word followed by a colon at the start of the trimmed line (e.g. `PjsipLibrary:`).
 * 3. Falls back to `"Library"` as a generic label.
 */
internal fun extractLibTag(line: String): String {
  // Pattern: [TagName] anywhere in line (e.g. "[PjsipLibrary] ...")
  val bracketMatch = bracketTag.find(line)
  // "[Audio.Dev] open" gives "Audio.Dev". A bracket anywhere in the line wins over a leading
  // "Name:".
  if (bracketMatch != null) return bracketMatch.groupValues[1]

  // Pattern: LibName: at start of line (e.g. "PjsipLibrary: ...")
  val colonMatch = colonTag.find(line.trim())
  // "  Codec: ready" gives "Codec" because the line is trimmed first.
  if (colonMatch != null) return colonMatch.groupValues[1]

  return "Library"
}
