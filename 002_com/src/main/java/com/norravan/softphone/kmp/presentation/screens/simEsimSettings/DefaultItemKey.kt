/*
 * Key function that ignores its item and always returns null.
 */
package com.norravan.softphone.kmp.presentation.screens.simEsimSettings

object DefaultItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?) = null
}
