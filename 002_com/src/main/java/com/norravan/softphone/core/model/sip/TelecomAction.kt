/*
 * A closed set of call commands, so a `when` over TelecomAction can be exhaustive.
 */
package com.norravan.softphone.core.model.sip

import com.norravan.softphone.core.utils.ParcelUuid

sealed class TelecomAction {
    data object Answer : TelecomAction()
    data object Disconnect : TelecomAction()
    data object Hold : TelecomAction()
    data object Activate : TelecomAction()
    /**
     * Carries the target mute state, not a flip of the current one.
     */
    data class ToggleMute(val isMute: Boolean) : TelecomAction()
    data class SwitchAudioEndpoint(val endpointId: ParcelUuid) : TelecomAction()
}
