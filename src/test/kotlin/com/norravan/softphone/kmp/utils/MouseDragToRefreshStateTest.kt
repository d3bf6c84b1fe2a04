/*
 * Checks that a desktop mouse drag on PlatformRefreshBox fires onRefresh exactly once, and that it
 * uses the lambda from the newest composition rather than the first one.
 */
@file:OptIn(ExperimentalComposeUiApi::class, ExperimentalMaterial3Api::class)

package com.norravan.softphone.kmp.utils

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerButton
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.use
import kotlin.test.Test
import kotlin.test.assertEquals

class MouseDragToRefreshStateTest {
    @Test
    fun `a mouse drag refreshes with the onRefresh of the latest composition`() {
        val refreshedPages = mutableListOf<Int>()
        // page is snapshot state, so writing it after the first render makes the next render
        // recompose the content with a new onRefresh lambda.
        var page by mutableIntStateOf(1)
        ImageComposeScene(400, 600) {
            // Copying page into a local fixes the value that this composition's onRefresh lambda
            // captures; a lambda kept from the first composition would record 1.
            val shownPage = page
            PlatformRefreshBox(
                isDesktop = true,
                pullRefreshState = rememberPullToRefreshState(),
                onRefresh = { refreshedPages += shownPage },
                modifier = Modifier.fillMaxSize(),
            ) {}
        }.use { scene ->
            scene.render()
            // The second render recomposes before any input arrives, so the whole gesture runs
            // against the replaced lambda.
            page = 2
            scene.render()
            // 400 px down the window, well past the 120 px threshold after damping.
            scene.sendPointerEvent(PointerEventType.Press, Offset(200f, 10f), timeMillis = 0, button = PointerButton.Primary)
            // Twenty moves of 20 px each, 16 ms apart, take the pointer from y 10 to y 410; Move
            // events carry no button.
            for (step in 1..20) {
                scene.sendPointerEvent(PointerEventType.Move, Offset(200f, 10f + step * 20f), timeMillis = step * 16L)
            }
            scene.sendPointerEvent(PointerEventType.Release, Offset(200f, 410f), timeMillis = 21 * 16L, button = PointerButton.Primary)
        }
        // A single entry of 2 means the refresh fired once and used the lambda of the second
        // composition.
        assertEquals(listOf(2), refreshedPages)
    }
}
