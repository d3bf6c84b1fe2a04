package com.norravan.softphone.kmp.utils

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.norravan.softphone.core_ui.theme.Theme

/**
 * Remembers and returns a [MouseDragToRefreshState] for the given [onRefresh] callback.
 */
@Composable
fun rememberMouseDragToRefreshState(onRefresh: () -> Unit): MouseDragToRefreshState {
    // With no key, the state is kept for its whole lifetime; it calls the onRefresh of the latest
    // composition.
    val currentOnRefresh by rememberUpdatedState(onRefresh)
    return remember { MouseDragToRefreshState { currentOnRefresh() } }
}

/**
 * Wrapper universal que exibe o gesto de:
 * - Puxar para atualizar (Android)
 * - Botão do mouse + arrastar para baixo para atualizar (Desktop/JVM)
 *
 * @param isDesktop indica se a plataforma atual é desktop/JVM
 * @param pullRefreshState estado do pull-to-refresh (usado fora do desktop)
 * @param onRefresh callback chamado quando o gesto de refresh é completado
 * @param isRefreshing indica se a atualização está em andamento
 */
@Composable
fun PlatformRefreshBox(
    isDesktop: Boolean,
    pullRefreshState: PullToRefreshState,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.TopStart,
    isRefreshing: Boolean = false,
    content: @Composable BoxScope.() -> Unit
) {
    // Only one branch is composed, so the mouse drag state exists only on desktop.
    if (isDesktop) {
        // Desktop: gesto de drag com botão do mouse pressionado
        val mouseDragState = rememberMouseDragToRefreshState(onRefresh)

        val pointerInputHandler = remember(mouseDragState) {
            PointerInputEventHandler {
                // Cancel is handled like release, so a cancelled drag past the threshold still
                // triggers a refresh.
                detectVerticalDragGestures(
                    onDragEnd = { mouseDragState.onRelease() },
                    onDragCancel = { mouseDragState.onRelease() },
                    onVerticalDrag = { change, dragAmount ->
                        mouseDragState.onDrag(change, dragAmount)
                    }
                )
            }
        }

        // Keyed on Unit so that recomposition doesn't restart the gesture detector in the middle
        // of a drag.
        Box(modifier = modifier.pointerInput(Unit, pointerInputHandler), contentAlignment = contentAlignment) {
            content()

            // Indicador de progresso posicionado acima da lista
            val shouldShowIndicator = mouseDragState.verticalOffset > 0f || isRefreshing
            // After release the offset is 0, so during a refresh the indicator sits at the top,
            // fully drawn.
            if (shouldShowIndicator) {
                // For example, an offset of 60 against the 120 threshold gives 0.5; from 120 up it
                // stays 1.
                val progressFraction = if (isRefreshing) 1f else {
                    (mouseDragState.verticalOffset / mouseDragState.thresholdPx).coerceIn(0f, 1f)
                }
                // The lambda is rebuilt only when the fraction changes.
                val progressProvider = remember(progressFraction) { { progressFraction } }
                // Moves down by 0.4 of the offset, at most 72 at the 180 cap.
                CircularProgressIndicator(
                    progress = progressProvider,
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .offset(y = (mouseDragState.verticalOffset * 0.4f).dp)
                        .size(size = 40.dp)
                        .zIndex(10f),
                    color = Theme.colors.circularProgressIndicatorColor,
                    strokeWidth = 3.dp
                )
            }
        }
    } else {
        // Android: PullToRefreshBox nativo
        PullToRefreshBox(
            isRefreshing = isRefreshing,
            onRefresh = onRefresh,
            modifier = modifier,
            state = pullRefreshState,
            contentAlignment = contentAlignment
        ) {
            content()
        }
    }
}
