package com.norravan.softphone.kmp

import androidx.compose.ui.window.FrameWindowScope
import com.norravan.softphone.kmp.desktop.DesktopShellState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal class ObserveBringToFrontEffect(
    private val shell: DesktopShellState,
    private val windowScope: FrameWindowScope,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit {
        // Seeded with the current stamp, so a request made before this effect started does not
        // raise the window.
        val lastStamp = Ref.LongRef().apply { element = shell.bringToFront.value }
        shell.bringToFront.collect(BringToFrontCollector(lastStamp, windowScope))
    }
}
