package com.norravan.softphone.core.model.showcase

/**
 * One checkout line for a cart entry.
 * [type] is the verdict word (`error` flags a rejection).
 */
data class ShowcaseCheckoutLine(
    val cartItemId: Int,
    val type: String,
    val message: String,
    val statStatus: String,
) {
    /**
     * Only `error` (case-insensitive) counts as a rejection; any other
     * verdict counts as placed.
     */
    val isRejected: Boolean get() = type.equals(other = "error", ignoreCase = true)
}
