/*
 * A no-argument callback that passes the stored message hit to onOpenMessage.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

private class MessageOpenAction(
    private val onOpenMessage: (BackofficeMessageHit) -> Unit,
    private val hit: BackofficeMessageHit,
) : () -> Unit {
    override fun invoke() = onOpenMessage(hit)
}
