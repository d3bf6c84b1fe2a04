package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.norravan.superapp.designsystem.SuperAppTheme

/**
 * Copy icon content for the snippet copy button.
 */
internal val aiccConnectorsKitContentCopyIcon: @Composable () -> Unit = {
	Icon(
		imageVector = Icons.Rounded.ContentCopy,
		contentDescription = null,
		modifier = Modifier.size(18.dp),
		tint = SuperAppTheme.colors.basicTextSecondary,
	)
}
