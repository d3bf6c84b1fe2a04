/*
 * A content-type function that returns null for every item.
 */
package com.norravan.softphone.kmp.presentation.screens.backOffice

internal object RefreshableRowsNullLambda : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? = null
}
