/*
 * Picks chat-bubble colors by sender: own messages get the brand fill with primary-button content
 * colors on it, and others get the text-field container fill with the regular text colors.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand

object BackofficeBubbleInk {
    @Composable
    fun fill(isOwn: Boolean): Color =
        if (isOwn) SuperAppTheme.elementBrand else SuperAppTheme.colors.textFieldContainer

    @Composable
    fun body(isOwn: Boolean): Color =
        if (isOwn) SuperAppTheme.colors.buttonPrimaryContent else SuperAppTheme.colors.basicTextPrimary

    /**
     * For own bubbles, metadata is the body color at 85% alpha, so it reads slightly dimmer than
     * the text on the brand fill.
     */
    @Composable
    fun meta(isOwn: Boolean): Color =
        if (isOwn) SuperAppTheme.colors.buttonPrimaryContent.copy(alpha = 0.85f)
        else SuperAppTheme.colors.basicTextSecondary

    /**
     * On own bubbles the fill is already the brand color, so the accent there uses the content
     * color instead.
     */
    @Composable
    fun accent(isOwn: Boolean): Color =
        if (isOwn) SuperAppTheme.colors.buttonPrimaryContent else SuperAppTheme.elementBrand
}
