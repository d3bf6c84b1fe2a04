package com.norravan.softphone.core.utils

/**
 * Multiplatform logger interface.
 *
 * Messages are passed as lambdas that produce the text to log.
 */
interface Logger {
  /**
   * An empty default tag gives desktop lines like "DEBUG/: text".
   */
  fun d(tag: String = "", message: () -> String)

  fun i(tag: String = "", message: () -> String)

  fun w(tag: String = "", message: () -> String)

  fun e(tag: String = "", message: () -> String)
}
