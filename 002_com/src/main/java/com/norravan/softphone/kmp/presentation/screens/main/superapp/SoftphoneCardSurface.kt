package com.norravan.softphone.kmp.presentation.screens.main.superapp

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.cardSurface

/**
 * Card surface of the softphone screens: the theme's card colour under a large rounded shape, its
 * content laid out top to bottom.
 */
@Composable
fun SoftphoneCardSurface(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    Column(
        modifier = modifier
            .clip(SuperAppTheme.shapes.radiusLg)
            .background(SuperAppTheme.cardSurface),
    ) {
        content()
    }
}
