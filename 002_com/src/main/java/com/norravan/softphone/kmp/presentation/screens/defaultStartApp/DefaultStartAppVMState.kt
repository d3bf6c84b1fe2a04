/*
 * Holds the start-app screen's theme flag and chosen mode, which default to light and SOFTPHONE.
 */
package com.norravan.softphone.kmp.presentation.screens.defaultStartApp

import com.norravan.softphone.core.model.app.StartAppModes

data class DefaultStartAppVMState(
    val isDarkTheme: Boolean = false,
    val selectedMode: StartAppModes = StartAppModes.SOFTPHONE,
)
