/*
 * Maps the design system's colour roles onto one CustomColors palette. Every role is a getter that
 * reads the palette on each access, so no colour is stored here and a new palette gives new
 * values. Many roles are aliases of the same palette entry. A few roles are fixed colours that
 * ignore the palette and the mode.
 */
package com.norravan.superapp.designsystem

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import com.norravan.softphone.core_ui.theme.CustomColors

/**
 * The design system's colour roles. They are read from the core palette ([CustomColors], built by
 * superAppColors), so the design-system views and the core views show one palette per mode.
 */
@Immutable
class SuperAppColors(private val palette: CustomColors) {
    /**
     * background, basicBackground and basicBackgroundPrimary all read one palette colour;
     * remapping one role here leaves the other names unchanged.
     */
    val background get() = palette.backgroundColor
    val basicBackground get() = palette.backgroundColor
    val basicBackgroundPrimary get() = palette.backgroundColor
    val basicBackgroundSecondary get() = palette.secondaryBackgroundColor
    val bgSecondary get() = palette.secondaryBackgroundColor
    val secondaryBackground get() = palette.secondaryBackgroundColor
    /**
     * The overlay role reads the palette's backdrop colour, not a tinted background.
     */
    val basicBackgroundOverlay get() = palette.backDropColor
    val mutedSurfaceB get() = palette.hoverBackgroundColor

    val textPrimary get() = palette.textPrimaryColor
    val basicTextPrimary get() = palette.textPrimaryColor
    val textPrimaryLabel get() = palette.textPrimaryColor
    val textSecondary get() = palette.textSecondaryColor
    val basicTextSecondary get() = palette.textSecondaryColor
    /**
     * Tertiary text uses the hint colour, the same one as the placeholder and disabled-button
     * roles.
     */
    val textTertiaryStatic get() = palette.hintColor
    /**
     * Inverse text equals the background colour, so it changes with the mode as the background
     * does.
     */
    val basicTextInverse get() = palette.backgroundColor
    /**
     * White in both modes, unlike the palette-driven roles.
     */
    val basicTextAlways get() = Color.White
    val white get() = Color.White
    val textOnAccent get() = palette.onPrimaryColor
    val iconPrimary get() = palette.textPrimaryColor

    val divider get() = palette.dividerColor
    val dividerStrong get() = palette.borderColor
    val basicBorderPrimary get() = palette.borderColor
    val elementOffset get() = palette.borderColor
    val trackNeutral get() = palette.dividerColor
    /**
     * Black at 8% alpha in both modes; the palette does not affect it.
     */
    val cardShadow get() = Color.Black.copy(alpha = 0.08f)

    val accentPrimary get() = palette.primaryColor
    val accentActivePrimaryForeground get() = palette.primaryColor
    /**
     * The active foreground is the primary colour, while its background is the primary container
     * colour.
     */
    val accentActivePrimaryBackground get() = palette.primaryContainerColor
    val accentActiveSecondaryBackground get() = palette.hoverBackgroundColor
    val iconsButtonsSelected get() = palette.primaryColor
    val widgetButton get() = palette.primaryColor
    val headerClientMessage get() = palette.primaryContainerColor
    val operatorMessageChart get() = palette.hoverBackgroundColor

    /**
     * danger reads dangerColor, while the accentError roles read errorColor; the two are separate
     * palette entries.
     */
    val danger get() = palette.dangerColor
    val accentErrorPrimary get() = palette.errorColor
    /**
     * copy keeps the error colour's RGB and sets alpha to 0.6, so the result blends with whatever
     * is drawn beneath it.
     */
    val accentErrorSecondary get() = palette.errorColor.copy(alpha = 0.6f)
    /**
     * The full error colour, the same value as accentErrorPrimary; the container tint is used only
     * by textFieldErrorContainer.
     */
    val accentErrorPrimaryBackground get() = palette.errorColor
    val warning get() = palette.warningColor
    val success get() = palette.successColor

    val buttonPrimaryContainer get() = palette.primaryColor
    val buttonPrimaryContent get() = palette.onPrimaryColor
    /**
     * A disabled primary button fills with the divider colour and writes in the hint colour.
     */
    val buttonPrimaryDisabledContainer get() = palette.dividerColor
    val buttonPrimaryDisabledContent get() = palette.hintColor
    /**
     * Accent text buttons use the link colour, not the primary colour.
     */
    val buttonTextAccent get() = palette.linkColor

    val chipContainer get() = palette.hoverBackgroundColor
    val chipContent get() = palette.textPrimaryColor
    val textFieldContainer get() = palette.hoverBackgroundColor
    val textFieldContent get() = palette.textPrimaryColor
    val textFieldPlaceholder get() = palette.hintColor
    val textFieldFocusBorder get() = palette.primaryColor
    /**
     * The error field fill uses the container colour, and its border uses the full error colour.
     */
    val textFieldErrorContainer get() = palette.errorContainerColor
    val textFieldErrorBorder get() = palette.errorColor
}
