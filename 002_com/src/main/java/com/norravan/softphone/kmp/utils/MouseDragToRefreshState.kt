package com.norravan.softphone.kmp.utils

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.input.pointer.PointerInputChange

/**
 * Estado para o gesto de arrastar com mouse para atualizar a lista.
 * Encapsula o offset vertical do arrasto.
 */
class MouseDragToRefreshState(
    private val onRefresh: () -> Unit
) {
    /** Offset vertical atual do arrasto em pixels (0 = sem arrasto). */
    var verticalOffset by mutableFloatStateOf(0f)
        private set

    /** Limiar em pixels que o usuário deve arrastar para disparar o refresh. */
    val thresholdPx: Float = 120f

    /**
     * Deve ser chamado a cada progresso do arrasto.
     * Apenas acumula o offset quando o usuário arrasta para baixo (deltaY > 0)
     * e sempre consome o evento.
     */
    fun onDrag(change: PointerInputChange, dragAmount: Float) {
        // Apenas acumula arrastos para baixo (puxar para baixo = Y aumenta em Compose)
        if (dragAmount > 0) {
            // Only downward movement counts, damped to 60% and capped at 180 (1.5× the threshold).
            // For example, 200 px of raw drag reaches the 120 threshold. Upward drags never lower
            // the offset.
            verticalOffset = (verticalOffset + dragAmount * 0.6f).coerceIn(0f, thresholdPx * 1.5f)
        }
        change.consume()
    }

    /**
     * Deve ser chamado ao soltar o mouse/dedo.
     * Dispara o refresh se o offset atingiu o limiar, e reseta o estado.
     */
    fun onRelease() {
        if (verticalOffset >= thresholdPx) {
            onRefresh()
        }
        // Reset on every release, so a drag that stops short of the threshold never carries over
        // to the next one.
        verticalOffset = 0f
    }
}
