package com.norravan.superapp.designsystem.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand

/** Indeterminate progress ring in the brand colour, 32dp unless [modifier] sizes it. */
@Composable
fun Spinner(
    modifier: Modifier = Modifier,
    color: Color = SuperAppTheme.elementBrand,
    strokeWidth: Dp = 3.dp,
) {
    CircularProgressIndicator(modifier = modifier.size(32.dp), color = color, strokeWidth = strokeWidth)
}

/** Spinner centred in a full-width row, for a list that is loading. */
@Composable
fun KitSpinner(modifier: Modifier = Modifier) {
    Box(modifier.fillMaxWidth().padding(vertical = 24.dp), contentAlignment = Alignment.Center) {
        Spinner()
    }
}
