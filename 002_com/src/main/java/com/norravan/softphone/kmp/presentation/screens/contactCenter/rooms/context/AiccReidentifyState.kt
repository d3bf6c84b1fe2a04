package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.rooms.AiccReidentifyVerdict

/**
 * The state of a triggered re-identification for a room. It starts at [Running], then
 * resolves to [Done] with the backend's verdict, or to [Failed].
 */
sealed interface AiccReidentifyState {
    /**
     * Nothing has been triggered yet; this is the only state without a room id.
     */
    data object Idle : AiccReidentifyState
    /**
     * Every later state keeps its roomId, so a result stays tied to its room.
     */
    data class Running(val roomId: String) : AiccReidentifyState
    data class Done(val roomId: String, val verdict: AiccReidentifyVerdict) : AiccReidentifyState
    data class Failed(val roomId: String, val failure: AiccFailure) : AiccReidentifyState
}
