package com.norravan.softphone.kmp

import androidx.compose.ui.window.FrameWindowScope
import com.norravan.softphone.kmp.platform.desktop.DesktopWindowActivation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class BringToFrontCollector(
    private val lastStamp: Ref.LongRef,
    private val windowScope: FrameWindowScope,
) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        // A stamp equal to the last handled one is ignored, so each new request raises the window
        // once.
        if (value == lastStamp.element) return
        lastStamp.element = value
        delay(80)
        DesktopWindowActivation.bringToFront(windowScope.window)
    }
}
