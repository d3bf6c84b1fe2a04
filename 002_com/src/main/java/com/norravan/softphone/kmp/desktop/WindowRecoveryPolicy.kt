package com.norravan.softphone.kmp.desktop

/**
 * Allows at most [maxRecoveries] recoveries within [periodMs] — three per minute by default.
 *
 * Failures are grouped rather than multiplied: while a recovery is in flight every further failure
 * is ignored.
 */
class WindowRecoveryPolicy(private val maxRecoveries: Int = 3, private val periodMs: Long = 60_000) {

  private val recoveries = ArrayDeque<Long>()
  private var pending = false

  @Synchronized
  fun onFailure(nowMs: Long): WindowFailureAction {
    if (pending) return WindowFailureAction.IGNORE
    // An entry exactly periodMs old still counts: with 60_000, one at 0 still counts at 60_000.
    while (recoveries.isNotEmpty() && nowMs - recoveries.first() > periodMs) {
      recoveries.removeFirst()
    }
    if (recoveries.size >= maxRecoveries) return WindowFailureAction.GIVE_UP
    recoveries.addLast(nowMs)
    // Blocks further failures until onRecreated; GIVE_UP leaves this unset.
    pending = true
    return WindowFailureAction.RECREATE
  }

  @Synchronized fun onRecreated() {
    pending = false
  }
}
