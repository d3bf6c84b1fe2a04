/*
 * Holds the screen's state; telecomMode stays null until the first app settings emission, and
 * permissionStatus starts at DEFAULT.
 */
package com.norravan.softphone.kmp.presentation.screens.telecomModeSettings

import com.norravan.softphone.core.enums.PermissionStatuses
import com.norravan.softphone.core.model.app.TelecomModes

data class TelecomModeSettingsVMState(
    val permissionStatus: PermissionStatuses = PermissionStatuses.DEFAULT,
    val telecomMode: TelecomModes? = null
)
