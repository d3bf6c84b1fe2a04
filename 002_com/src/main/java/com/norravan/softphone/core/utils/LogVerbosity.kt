package com.norravan.softphone.core.utils

/**
 * Global flag controlling verbosity of log output.
 */
object LogVerbosity {
  /**
   * Volatile so a change made on one thread is seen by readers on other threads without locking.
   */
  @Volatile
  var verbose: Boolean = false
}
