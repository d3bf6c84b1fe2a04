/*
 * Returns null for every item and fits RedirectionItemContentTypeAt's contentType parameter.
 */
package com.norravan.softphone.kmp.presentation.screens.redirection

object RedirectionItemNoKey : (Any?) -> Any?  {
    override fun invoke(it: Any?): Any? {
        return null
    }
}
