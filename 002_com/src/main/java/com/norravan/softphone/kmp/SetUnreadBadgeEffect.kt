package com.norravan.softphone.kmp

import androidx.compose.runtime.State
import androidx.compose.ui.window.FrameWindowScope
import com.norravan.softphone.kmp.desktop.DesktopTaskbar
import kotlinx.coroutines.CoroutineScope

private class SetUnreadBadgeEffect(
    private val windowScope: FrameWindowScope,
    private val unreadCount: State<Int>,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Reads the count once per run, so the badge changes only when this effect runs again.
     */
    override suspend fun invoke(scope: CoroutineScope): Unit =
        DesktopTaskbar.setUnreadBadge(unreadCount.value, windowScope.window)
}
