package com.norravan.softphone.kmp.presentation.screens.matrix

/** Default content type: null for every item. */
object NoItemKey :
    (Any?) -> Nothing? {
    /**
     * Ignores its argument, including null, so every item gets the same null result.
     */
    override fun invoke(item: Any?): Nothing? = null
}
