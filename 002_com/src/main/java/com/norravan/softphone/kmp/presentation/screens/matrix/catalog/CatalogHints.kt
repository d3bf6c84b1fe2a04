package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

/** A short line under a catalog field: a hint, or in the error colour a problem. */
@Composable
fun CatalogHint(text: String, modifier: Modifier = Modifier, isError: Boolean = false) {
    Text(
        text = text,
        modifier = modifier,
        style = TypographyTokens.ds12Regular.toTextStyle(),
        color = if (isError) SuperAppTheme.colors.accentErrorPrimary else SuperAppTheme.elementSub,
    )
}

/** The label over a catalog form field. */
@Composable
fun CatalogFieldLabel(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        style = TypographyTokens.ds12Regular.toTextStyle(),
        color = SuperAppTheme.colors.basicTextSecondary,
    )
}
