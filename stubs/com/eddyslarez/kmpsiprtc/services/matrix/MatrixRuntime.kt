// Stands in for MatrixRuntime of the SIP/RTC library com.eddyslarez.kmpsiprtc (not served by any
// registry): the Matrix manager of the running engine, or null while none runs.
package com.eddyslarez.kmpsiprtc.services.matrix

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object MatrixRuntime {
    private val _manager = MutableStateFlow<MatrixManager?>(null)
    val manager: StateFlow<MatrixManager?> = _manager.asStateFlow()

    internal fun publish(manager: MatrixManager?) {
        _manager.value = manager
    }
}
