/*
 * A content-type function that returns null for every item it receives.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.unidentified

object BindDialogNullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
