package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.MoreHoriz
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.norravan.superapp.designsystem.SuperAppTheme

/**
 * "More" icon content for the card's dropdown anchor.
 */
internal val AiccConnectorCardsMoreIconLambda: @Composable () -> Unit = {
	Icon(
		imageVector = Icons.Rounded.MoreHoriz,
		contentDescription = null,
		tint = SuperAppTheme.colors.basicTextSecondary,
	)
}
