package com.norravan.softphone.kmp.presentation.screens.matrix.messages

/** Date filter for message search. [days] = inclusive lookback; null = any date. */
enum class BackofficeSearchPeriod(val days: Int?) {
  ANY(null),
  /**
   * 0 means from the start of the current day.
   */
  TODAY(0),
  WEEK(7),
  MONTH(30);
}
