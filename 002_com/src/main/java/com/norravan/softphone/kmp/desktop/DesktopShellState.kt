package com.norravan.softphone.kmp.desktop

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/** Estado reactivo de la carcasa de escritorio. */
class DesktopShellState {
    /**
     * This is a counter rather than a flag because StateFlow drops equal values; every increment
     * is a new value, so repeated requests still reach collectors.
     */
    private val _bringToFront = MutableStateFlow(0L)

    /** Contador que se incrementa cada vez que se pide traer la ventana al frente. */
    val bringToFront: StateFlow<Long> = _bringToFront.asStateFlow()

    private val _pendingExternalCall = MutableStateFlow<String?>(null)

    /** Número de una llamada externa pendiente, o `null` si no hay ninguna. */
    val pendingExternalCall: StateFlow<String?> = _pendingExternalCall.asStateFlow()

    /** Pide traer la ventana al frente. */
    fun requestBringToFront() = _bringToFront.update { it + 1 }

    /** Deja pendiente una llamada externa al número indicado. */
    fun offerExternalCall(number: String) {
        // A new number overwrites one that has not been handled yet. Offering the same number
        // again emits nothing.
        _pendingExternalCall.value = number
    }

    /** Descarta la llamada externa pendiente. */
    fun clearExternalCall() {
        _pendingExternalCall.value = null
    }
}
