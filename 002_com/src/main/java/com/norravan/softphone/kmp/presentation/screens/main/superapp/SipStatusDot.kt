package com.norravan.softphone.kmp.presentation.screens.main.superapp

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppColors

/** The round mark before a SIP line that shows its registration in [color]. */
@Composable
fun SipStatusDot(color: Color, modifier: Modifier = Modifier) {
    Box(modifier.size(8.dp).background(color, CircleShape))
}

/** The colour of a line's registration: green when registered, amber while registering, red on failure. */
fun sipLineStatusColor(status: SipLineRegistrationStatus, colors: SuperAppColors): Color = when (status) {
    SipLineRegistrationStatus.REGISTERED -> colors.success
    SipLineRegistrationStatus.REGISTERING -> colors.warning
    SipLineRegistrationStatus.FAILED -> colors.accentErrorPrimary
    SipLineRegistrationStatus.UNREGISTERED -> colors.textSecondary
}
