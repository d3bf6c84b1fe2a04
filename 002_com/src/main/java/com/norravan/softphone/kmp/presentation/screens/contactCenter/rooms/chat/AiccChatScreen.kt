package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.scaleIn
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage
import com.norravan.superapp.designsystem.rememberReduceMotion

private val MAXIMIZE_EASING = CubicBezierEasing(x1 = 0.2f, y1 = 0f, x2 = 0f, y2 = 1f)

@Composable
private fun MaximizedLayer(root: AiccChatMessage, info: AiccSessionInfo, host: AiccSessionHost) {
    val reduce = rememberReduceMotion()
    // Starts hidden with target visible so the enter animation runs on first composition.
    val appear = remember { MutableTransitionState(false).apply { targetState = true } }
    // With reduced motion the layer appears instantly.
    val ms = if (reduce) 0 else 300
    AnimatedVisibility(
        visibleState = appear,
        modifier = Modifier.fillMaxSize(),
        enter = fadeIn(tween(ms, easing = MAXIMIZE_EASING)) +
            scaleIn(tween(ms, easing = MAXIMIZE_EASING), initialScale = 0.96f),
    ) {
        AiccParticipantsDrawer(
            info = info,
            sessionRoot = root,
            onOpenHistory = {},
            viewershipRepo = host.viewershipRepo,
            sessionRepo = host.sessionRepo,
            show = true,
            fullscreen = true,
        ) { host.maximizedRoot = null }
    }
}

/** Scrolls the session head into view and, in a reversed list, reveals any part of it clipped at the viewport end. */
private suspend fun keepSessionHeadInView(
    listState: LazyListState,
    rows: List<AiccFeedRow>,
    root: String,
    newestTop: Boolean,
) {
    val feedIdx = rows.indexOfFirst { it.key == root }
    // A root not in the feed leaves the scroll untouched.
    if (feedIdx < 0) return
    // A reversed LazyColumn indexes from the bottom.
    val lazyIdx = if (newestTop) feedIdx else rows.size - 1 - feedIdx
    if (!newestTop) {
        if (listState.layoutInfo.visibleItemsInfo.none { it.key == root }) {
            listState.scrollToItem(lazyIdx)
            // Waits one frame so layoutInfo reflects the jump before the head's offset is read;
            // without it the check below would use the old layout.
            withFrameNanos {}
        }
        val head = listState.layoutInfo.visibleItemsInfo.firstOrNull { it.key == root } ?: return
        // Pixels of the head past the viewport end, e.g. offset 900 + size 300 - end 1000 = 200,
        // so the list scrolls by 200.
        val overshoot = (head.offset + head.size) - listState.layoutInfo.viewportEndOffset
        if (overshoot > 0) listState.scrollBy(overshoot.toFloat())
    } else if (listState.layoutInfo.visibleItemsInfo.none { it.key == root }) {
        listState.scrollToItem(lazyIdx)
    }
}
