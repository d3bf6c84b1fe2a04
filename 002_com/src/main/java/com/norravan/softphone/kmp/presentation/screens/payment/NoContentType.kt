/*
 * A content-type function that returns null for every item it is given.
 */
package com.norravan.softphone.kmp.presentation.screens.payment

object NoContentType : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? =
        null
}
