/*
 * Content-type function that ignores its argument and always returns null.
 */
package com.norravan.softphone.kmp.presentation.screens.tickets

object TicketsNullContentType : (Any) -> Nothing? {
    override fun invoke(p1: Any): Nothing? = null
}
