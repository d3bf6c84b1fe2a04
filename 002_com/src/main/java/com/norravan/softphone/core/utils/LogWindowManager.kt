package com.norravan.softphone.core.utils

import java.time.LocalTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Manages log entries in a ring buffer of at most 2000 entries and the
 * visibility of the log console.
 */
class LogWindowManager {
  private val lock = Any()
  /**
   * Oldest entry is at the front. Every read and write goes through lock.
   */
  private val entries = ArrayDeque<LogEntry>(2000)
  private val timeFormat =
    DateTimeFormatter.ofPattern("HH:mm:ss.SSS")

  private val _isVisible = MutableStateFlow(false)
  /** Exposed so the UI can show/hide the log console. */
  val isVisible: StateFlow<Boolean> = _isVisible

  fun addLog(level: String, tag: String, message: String) {
    val ts = LocalTime.now().format(timeFormat)
    // Formatting and redaction run before the lock is taken, which keeps the synchronized section
    // short.
    val sanitized = PrivateDataRedactor.Default.redact(message)
    val entry = LogEntry(
      timestamp = ts,
      level = level,
      tag = tag,
      message = sanitized,
    )
    synchronized(lock) {
      // At capacity the oldest entry is dropped, so the size never exceeds 2000.
      if (entries.size >= 2000) entries.removeFirst()
      entries.addLast(entry)
    }
  }

  /** Show the log console. */
  fun showWindow() { _isVisible.value = true }

  /** Hide the log console. */
  fun hideWindow() { _isVisible.value = false }

  /** Clear all stored log entries. */
  fun clearLogs() {
    synchronized(lock) { entries.clear() }
  }

  /** Get an immutable snapshot of current log entries for display. */
  fun getLogs(): List<LogEntry> {
    // The copy is made under the lock, so callers can iterate it while other threads keep logging.
    synchronized(lock) { return entries.toList() }
  }
}
