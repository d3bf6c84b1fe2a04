package com.norravan.softphone.kmp.presentation.screens.telephony

// Default content type for list items: every item gets no content type.
internal object DefaultContentType : (Any?) -> Any? {
    /**
     * Null is a valid content type, so all items share one reuse type.
     */
    override fun invoke(item: Any?) = null
}
