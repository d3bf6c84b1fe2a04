package com.norravan.softphone.kmp.presentation.screens.main

// Default key for list items: no explicit key
object DefaultItemKey : (Any?) -> Nothing? {
    /**
     * The Nothing? return type means null is the only possible result.
     */
    override fun invoke(it: Any?): Nothing? = null
}
