/*
 * Ignores its argument and returns null for any item.
 */
package com.norravan.softphone.kmp.presentation.screens.callRecordings

private object SplitItemDefaultKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
