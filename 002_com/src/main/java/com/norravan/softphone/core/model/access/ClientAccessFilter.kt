/*
 * Process-wide holder of the client access mode, which starts as ENFORCED; setMode writes the
 * flow, and because StateFlow skips equal values, collectors of mode see each distinct change.
 */
package com.norravan.softphone.core.model.access

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** App-wide switch for whether client access restrictions are enforced. */
object ClientAccessFilter {
    private val mutableMode = MutableStateFlow(ClientAccessMode.ENFORCED)
    val mode: StateFlow<ClientAccessMode> = mutableMode.asStateFlow()

    fun setMode(mode: ClientAccessMode) {
        mutableMode.value = mode
    }
}
