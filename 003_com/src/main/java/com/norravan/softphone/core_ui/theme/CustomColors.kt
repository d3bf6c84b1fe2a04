/*
 * Defines the light and dark colour palettes as one immutable set of base tokens, with every role
 * a view reads exposed as a getter that returns one of those tokens. Each role getter reads its
 * base token on every access, so a palette built with copy reports the new value through every
 * role built on that token. The two palettes below fill the same constructor, so both themes
 * derive their roles through the same getters. Some base tokens, such as the card background,
 * backdrop and header gradients, have no role getter and are read by their own names.
 */
package com.norravan.softphone.core_ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * The palette holds a small set of base tokens; every role the views read is derived from them
 * below, so [superAppColors] overriding a base token through copy recolours every role built on it.
 */
@Immutable
data class CustomColors(
    val backgroundColor: Color,
    val surfaceColor: Color,
    val textPrimaryColor: Color,
    val textSecondaryColor: Color,
    val hintColor: Color,
    val dividerColor: Color,
    val borderColor: Color,
    val primaryColor: Color,
    val primaryContainerColor: Color,
    val onPrimaryColor: Color,
    val hoverBackgroundColor: Color,
    val linkColor: Color,
    val errorColor: Color,
    val errorContainerColor: Color,
    val successColor: Color,
    val warningColor: Color,
    val dangerColor: Color,
    val infoColor: Color,
    val cardBackgroundColor: Color,
    val secondaryBackgroundColor: Color,
    val backDropColor: Color,
    val headerGradientStartColor: Color,
    val headerGradientEndColor: Color,
    val headerErrorGradientStartColor: Color,
    val headerErrorGradientEndColor: Color,
) {
    // Text and icons
    val primaryTextColor get() = textPrimaryColor
    /**
     * The role getters are not constructor properties, so data-class equals, hashCode and copy see
     * only the base tokens, and two palettes with equal tokens are equal.
     */
    val secondaryTextColor get() = textSecondaryColor
    val tertiaryTextColor get() = hintColor
    val onPrimaryTextColor get() = onPrimaryColor
    val titleColor get() = textPrimaryColor
    val colorFontPrimary get() = textPrimaryColor
    val primaryIconColor get() = textPrimaryColor
    val secondaryIconColor get() = textSecondaryColor
    val tertiaryIconColor get() = hintColor
    /**
     * A disabled icon takes the divider token, so it fades toward the divider lines rather than
     * toward the hint text.
     */
    val disabledIconColor get() = dividerColor
    val headerContentColor get() = textPrimaryColor

    // Surfaces and accents
    val primaryBackgroundColor get() = backgroundColor
    /**
     * Alerts and the floating bottom bar both sit on the surface token; in the light palette that
     * token holds the same value as the background.
     */
    val alertBackgroundColor get() = surfaceColor
    val floatingBottomNavContainer get() = surfaceColor
    val secondaryButtonGray get() = hoverBackgroundColor
    val focusAccentColor get() = primaryColor
    val unFocusAccentColor get() = borderColor
    val errorAccentColor get() = errorColor
    val colorErrorPrimary get() = errorColor
    val successAccentColor get() = successColor
    val warningAccentColor get() = warningColor
    val borderColorPrimary get() = borderColor
    val borderColorSecondary get() = dividerColor
    /**
     * Color.copy(alpha = 0.5f) sets the alpha outright rather than scaling it, so this role is the
     * secondary text colour at half opacity whatever the token's own alpha is.
     */
    val secondaryColor50 get() = textSecondaryColor.copy(alpha = 0.5f)
    val rippleColor get() = primaryColor
    val pulseColor get() = primaryColor
    val circularProgressIndicatorColor get() = primaryColor
    val bottomNavContentColorPrimary get() = primaryColor
    val bottomNavContentColorSecondary get() = textSecondaryColor
    val fabContainerColor get() = primaryColor
    val activeButtonColor get() = primaryColor
    val activeCallButtonContainerColor get() = primaryContainerColor
    /**
     * The outgoing bubble's box and border both read primaryContainerColor, so its border matches
     * its fill; incoming bubbles take the divider token for their border.
     */
    val outgoingMessageBoxColor get() = primaryContainerColor
    val outgoingMessageBorderColor get() = primaryContainerColor
    val incomingMessageBorderColor get() = dividerColor

    // Buttons
    val buttonFilledContainerColor get() = primaryColor
    val buttonFilledContentColor get() = onPrimaryColor
    val buttonFilledSecondaryContainerColor get() = primaryContainerColor
    val buttonFilledDisabledContainerColor get() = dividerColor
    val buttonFilledDisabledContentColor get() = hintColor
    val buttonFilledDisabledSecondaryContainerColor get() = hoverBackgroundColor
    val buttonOutlineContentColor get() = primaryColor
    val buttonOutlineBorderColor get() = primaryColor
    val buttonOutlineDisabledContentColor get() = hintColor
    val buttonOutlineDisabledBorderColor get() = dividerColor
    val buttonOutlineSecondaryContentColor get() = textPrimaryColor
    val buttonOutlineSecondaryBorderColor get() = borderColor
    /**
     * Text buttons read linkColor, a separate base token from primaryColor, so a theme can set
     * link text apart from filled accents.
     */
    val buttonTextContentColor get() = linkColor
    val buttonTextColor get() = linkColor

    // Inputs
    val inputBorderColor get() = borderColor
    val inputBorderFocusColor get() = primaryColor
    val inputBorderErrorColor get() = errorColor
    val inputDisabledContainerColor get() = hoverBackgroundColor
    val inputSecondaryBorderColor get() = dividerColor
    val inputSecondaryBorderFocusColor get() = primaryColor
    val inputSecondaryBorderErrorColor get() = errorColor
    val inputSecondaryBackgroundErrorColor get() = errorContainerColor
    val inputSelectionColor get() = primaryContainerColor
    val inputHandleColor get() = primaryColor
    val cursorColor get() = primaryColor
    val disabledCursorColor get() = hintColor
    val otpInputBorderColor get() = borderColor
    val otpInputBorderFocusColor get() = primaryColor
    val otpInputBorderErrorColor get() = errorColor
    val otpSecondaryInputBorderColor get() = dividerColor
    val otpSecondaryInputBorderFocusColor get() = primaryColor
    val otpSecondaryInputBorderErrorColor get() = errorColor
    /**
     * Only the secondary OTP set colours its background: the primary container when focused and
     * the error container on error.
     */
    val otpSecondaryInputBackgroundFocusColor get() = primaryContainerColor
    val otpSecondaryInputBackgroundErrorColor get() = errorContainerColor

    // Selection controls
    val selectedColor get() = primaryColor
    val unselectedColor get() = borderColor
    val disabledSelectedColor get() = hintColor
    val disabledUnselectedColor get() = dividerColor
    val checkedColor get() = primaryColor
    val uncheckedColor get() = borderColor
    val disabledCheckedColor get() = hintColor
    val disabledUncheckedColor get() = dividerColor
    /**
     * The switch thumb uses onPrimaryColor on the primary track when checked; when disabled and
     * checked it turns to the surface token on the primary container.
     */
    val checkedTrackSwitchColor get() = primaryColor
    val checkedThumbSwitchColor get() = onPrimaryColor
    val uncheckedTrackSwitchColor get() = dividerColor
    val uncheckedThumbSwitchColor get() = borderColor
    val uncheckedBorderSwitchColor get() = borderColor
    val disabledCheckedTrackSwitchColor get() = primaryContainerColor
    val disabledCheckedThumbSwitchColor get() = surfaceColor
    val disabledUncheckedTrackSwitchColor get() = hoverBackgroundColor
    val disabledUncheckedThumbSwitchColor get() = dividerColor
    val disabledUncheckedBorderSwitchColor get() = dividerColor

    // Call forwarding (redirection) toggle
    val onIconRedirectionColor get() = onPrimaryColor
    val onBackgroundRedirectionColor get() = primaryColor
    val offIconRedirectionColor get() = textSecondaryColor
    val offBackgroundRedirectionColor get() = hoverBackgroundColor
    val disabledIconRedirectionColor get() = hintColor
    val disabledBackgroundRedirectionColor get() = dividerColor
}

/**
 * Light-theme values for every base token; each role above resolves against these when the light
 * palette is the one in use.
 */
val lightColorPalette = CustomColors(
    backgroundColor = Color(0xFFFFFFFF),
    surfaceColor = Color(0xFFFFFFFF),
    textPrimaryColor = Color(0xFF1C2A33),
    textSecondaryColor = Color(0xFF5B6B75),
    hintColor = Color(0xFF8A9AA4),
    dividerColor = Color(0xFFEDF1F4),
    borderColor = Color(0xFFA9B8C1),
    primaryColor = Color(0xFF2A7BA7),
    primaryContainerColor = Color(0xFFE3EDF3),
    onPrimaryColor = Color.White,
    hoverBackgroundColor = Color(0xFFEBF0F3),
    linkColor = Color(0xFF2A7BA7),
    errorColor = Color(0xFFFF3B30),
    errorContainerColor = Color(0xFFFDF1F0),
    successColor = Color(0xFF28A745),
    warningColor = Color(0xFFFFC107),
    dangerColor = Color(0xFFFF3B30),
    infoColor = Color(0xFF2A7BA7),
    cardBackgroundColor = Color(0xFFF4F7F9),
    secondaryBackgroundColor = Color(0xFFF4F7F9),
    backDropColor = Color(0x66000000),
    headerGradientStartColor = Color(0xFFE3EDF3),
    headerGradientEndColor = Color(0xFFFFFFFF),
    headerErrorGradientStartColor = Color(0xFFFDF1F0),
    headerErrorGradientEndColor = Color(0xFFFFFFFF),
)

/**
 * Dark-theme values for the same tokens; primaryColor and onPrimaryColor hold the same values as
 * in the light palette, while the surface, text and error tokens differ.
 */
val darkColorPalette = CustomColors(
    backgroundColor = Color(0xFF10181D),
    surfaceColor = Color(0xFF232323),
    textPrimaryColor = Color(0xFFE8EDF0),
    textSecondaryColor = Color(0xFF8A9AA4),
    hintColor = Color(0xFF5B6B75),
    dividerColor = Color(0xFF1E262C),
    borderColor = Color(0xFF55636C),
    primaryColor = Color(0xFF2A7BA7),
    primaryContainerColor = Color(0xFF1C3341),
    onPrimaryColor = Color.White,
    hoverBackgroundColor = Color(0xFF1E262C),
    linkColor = Color(0xFF3A93C4),
    errorColor = Color(0xFFFF6961),
    errorContainerColor = Color(0xFF2A1A1C),
    successColor = Color(0xFF28A745),
    warningColor = Color(0xFFFFC107),
    dangerColor = Color(0xFFFF6961),
    infoColor = Color(0xFF6FAFD2),
    cardBackgroundColor = Color(0xFF182228),
    secondaryBackgroundColor = Color(0xFF182228),
    backDropColor = Color(0x99000000),
    headerGradientStartColor = Color(0xFF1C3341),
    headerGradientEndColor = Color(0xFF10181D),
    headerErrorGradientStartColor = Color(0xFF2A1A1C),
    headerErrorGradientEndColor = Color(0xFF10181D),
)
