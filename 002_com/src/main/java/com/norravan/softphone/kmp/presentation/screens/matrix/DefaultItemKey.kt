/*
 * Key function that ignores its input and always returns null.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

object DefaultItemKey : (Any?) -> Nothing? {
    override fun invoke(value: Any?): Nothing? = null
}
