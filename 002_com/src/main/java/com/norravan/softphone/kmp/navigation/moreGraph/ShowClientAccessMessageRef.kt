/*
 * Adapts ClientAccessMessages into a (ClientAccessMessage) -> Unit callback, and each call passes
 * the message straight to its show method.
 */
package com.norravan.softphone.kmp.navigation.moreGraph

import com.norravan.softphone.core.model.access.ClientAccessMessage
import com.norravan.softphone.kmp.presentation.access.ClientAccessMessages

private class ShowClientAccessMessageRef(
    private val receiver: ClientAccessMessages,
) : (ClientAccessMessage) -> Unit {
    override fun invoke(p1: ClientAccessMessage) {
        return receiver.show(p1)
    }
}
