/*
 * Holds one captured log line as plain strings for display in the log console.
 */
package com.norravan.softphone.core.utils

data class LogEntry(
  val timestamp: String,
  val level: String,
  val tag: String,
  val message: String,
)
