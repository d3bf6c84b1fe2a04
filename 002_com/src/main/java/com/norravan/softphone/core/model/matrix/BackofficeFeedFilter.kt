package com.norravan.softphone.core.model.matrix

/** Filter values for the Backoffice feed. */
object BackofficeFeedFilter {
    /**
     * Plain strings, not an enum, so nothing limits callers to these values.
     */
    const val ALL = "all"
    const val AWAITING = "awaiting"
    const val ANSWERED = "answered"
    const val UNREAD = "unread"
}
