/*
 * Maps each presence value to its lowercase presence name and forwards it downstream.
 */
package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.services.matrix.MatrixUserPresence as EddylsMatrixUserPresence
import kotlinx.coroutines.flow.FlowCollector

class MatrixPresenceCollector<T>(
    private val downstream: FlowCollector<String?>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Values must be this presence type or null, otherwise this cast throws; a null presence,
        // or a null presence or name inside it, emits null.
        val presence = value as EddylsMatrixUserPresence?
        downstream.emit(presence?.presence?.name?.lowercase())
    }
}
