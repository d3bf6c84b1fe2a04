package com.norravan.softphone.kmp.presentation.screens.contactCenter

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.norravan.softphone.kmp.presentation.screens.contactCenter.groups.AiccGroupsScreen

/** Shared composable lambda showing the groups screen over the full available size. */
internal val contactCenterWorkspace_lambda1: @Composable () -> Unit = {
    AiccGroupsScreen(modifier = Modifier.fillMaxSize())
}
