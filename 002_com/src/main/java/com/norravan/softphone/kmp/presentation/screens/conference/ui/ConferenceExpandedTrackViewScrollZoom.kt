package com.norravan.softphone.kmp.presentation.screens.conference.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.unit.IntSize

/**
 * Gestion du zoom par molette : chaque cran multiplie ou divise le zoom par
 * 1,15, le pan est recadré pour le nouveau zoom. Clamp du zoom dans [0,5 ; 5].
 */
internal suspend fun AwaitPointerEventScope.handleScrollZoom(
		poke: () -> Unit,
		zoom: MutableState<Float>,
		pan: MutableState<Offset>,
		containerSize: MutableState<IntSize>,
) {
	while (true) {
		val event = awaitPointerEvent()
		if (event.type == PointerEventType.Scroll) {
			val scrollDelta = event.changes.firstOrNull()?.scrollDelta?.y ?: 0f
			if (scrollDelta != 0f) {
				// A negative delta (scrolling up) zooms in. Zoom 4.5 × 1.15 = 5.175 is clamped to
				// 5.
				val factor = if (scrollDelta < 0f) 1.15f else 1f / 1.15f
				val newZoom = (zoom.value * factor).coerceIn(0.5f, 5f)
				// Pan is clamped against newZoom, not the old zoom.
				pan.value = clampPan(containerSize, pan.value, newZoom)
				zoom.value = newZoom
				poke()
				// Only handled scrolls are consumed. Other events pass on untouched.
				event.changes.forEach { it.consume() }
			}
		}
	}
}
