/*
 * Gives four checkout results: per-entry lines, a refusal with a status code, no description, or
 * an unresolved state with an optional code.
 */
package com.norravan.softphone.core.model.showcase

sealed interface ShowcaseCheckoutOutcome {
    /**
     * Every cart entry has a line; an `error` line rejects that one entry.
     */
    data class Accepted(val lines: List<ShowcaseCheckoutLine>) : ShowcaseCheckoutOutcome {
        /**
         * Recomputed on every access; any verdict except error lands here.
         */
        val ordered: List<ShowcaseCheckoutLine> get() = lines.filterNot { it.isRejected }
        val rejected: List<ShowcaseCheckoutLine> get() = lines.filter { it.isRejected }
        /**
         * An empty list makes both flags false, so zero lines counts as neither wholly accepted
         * nor wholly rejected.
         */
        val isWhollyAccepted: Boolean get() = lines.isNotEmpty() && rejected.isEmpty()
        val isWhollyRejected: Boolean get() = lines.isNotEmpty() && ordered.isEmpty()
    }

    data class Refused(val statusCode: Int) : ShowcaseCheckoutOutcome

    data object Undescribed : ShowcaseCheckoutOutcome

    data class Unresolved(val statusCode: Int? = null) : ShowcaseCheckoutOutcome
}
