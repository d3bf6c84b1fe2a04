package com.norravan.softphone.kmp

import com.norravan.softphone.kmp.platform.desktop.DesktopIntegration
import kotlinx.coroutines.CoroutineScope

private class SetCallLinksEffect(
    private val enabled: Boolean,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Uses the flag captured at construction, not a live value.
     */
    override suspend fun invoke(scope: CoroutineScope): Unit = DesktopIntegration.setCallLinkHandling(enabled)
}
