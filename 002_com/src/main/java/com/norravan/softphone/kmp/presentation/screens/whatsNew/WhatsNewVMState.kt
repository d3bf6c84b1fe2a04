/*
 * Screen state holding the updated-design flag, which starts at the AppSettings default.
 */
package com.norravan.softphone.kmp.presentation.screens.whatsNew

import com.norravan.softphone.core.model.app.AppSettings

data class WhatsNewVMState(
    val isUpdatedDesignEnabled: Boolean = AppSettings().isUpdatedDesignEnabled,
)
