/*
 * Holds the chosen default app and whether the repository has reported yet.
 */
package com.norravan.softphone.kmp.presentation.screens.more.settings

import com.norravan.softphone.core.model.app.DefaultApp

data class DefaultAppSettingState(
    val selected: DefaultApp? = null,
    val loaded: Boolean = false,
)
