/*
 * Singleton function object that ignores its Int index and always returns null.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.markdown

internal object AiccMarkdownAnnotatedLambda : (Int) -> Nothing? {
    override fun invoke(index: Int) = null
}
