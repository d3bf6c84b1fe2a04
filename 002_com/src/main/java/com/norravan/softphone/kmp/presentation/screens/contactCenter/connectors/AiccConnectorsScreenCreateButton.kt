package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.runtime.Composable

import com.norravan.superapp.designsystem.components.ButtonPrimary

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_connectors_create_button

import org.jetbrains.compose.resources.stringResource

/**
 * Create button with a no-op click handler.
 */
internal val AiccConnectorsCreateButtonLambda: @Composable () -> Unit = {
	ButtonPrimary(
		text = stringResource(Res.string.aicc_connectors_create_button),
		onClick = {},
		enabled = false,
	)
}
