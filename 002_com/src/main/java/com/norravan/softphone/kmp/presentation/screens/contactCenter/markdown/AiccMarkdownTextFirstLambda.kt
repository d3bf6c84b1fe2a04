/*
 * Function object mapping any Int index to null; no index yields a value.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.markdown

internal object AiccMarkdownTextFirstLambda : (Int) -> Nothing? {
    override fun invoke(index: Int) = null
}
