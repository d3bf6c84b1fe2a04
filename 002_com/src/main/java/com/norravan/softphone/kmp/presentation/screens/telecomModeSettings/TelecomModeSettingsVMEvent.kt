/*
 * Defines the three actions the settings screen sends to TelecomModeSettingsVM: choosing a telecom
 * mode, setting up the phone account and reporting a permission status.
 */
package com.norravan.softphone.kmp.presentation.screens.telecomModeSettings

import com.norravan.softphone.core.enums.PermissionStatuses
import com.norravan.softphone.core.model.app.TelecomModes

sealed class TelecomModeSettingsVMEvent {
    data class SetTelecomMode(val mode: TelecomModes) : TelecomModeSettingsVMEvent()
    data object InitPhoneAccount : TelecomModeSettingsVMEvent()
    data class SetPermissionStatus(val status: PermissionStatuses) : TelecomModeSettingsVMEvent()
}
