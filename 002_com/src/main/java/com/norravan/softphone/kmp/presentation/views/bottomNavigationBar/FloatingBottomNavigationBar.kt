/*
 * Draws a floating, pill-shaped bottom navigation bar in Compose. On non-desktop platforms a
 * circular back-office button sits beside it. FloatingBottomNavigationBar shows each
 * BottomNavigationItems entry that has a route as a fixed-width tab inside a rounded Surface. It
 * asks the caller through isItemSelected which tabs are selected and reports taps through
 * onNavigate, so selection state lives with the caller. A selected tab grows an animated
 * background behind its content and switches to its selected icon. The round button sends
 * CONTACT_CENTRE_CLIENT through the same onNavigate callback.
 */
package com.norravan.softphone.kmp.presentation.views.bottomNavigationBar

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.extensions.nonScaledSp
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.theme.ThemeProvider
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.floatingBottomNavContainer
import com.norravan.superapp.designsystem.floatingBottomNavSelectedContainer

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.central_back_office

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * This padding sits on both sides of the tab row inside the capsule, so the capsule is the tab
 * count times 64dp plus 16dp wide. Four tabs, for example, give 4 × 64 + 16 = 272dp.
 */
private val FloatingNavCapsulePadding = 8.dp
/**
 * The same width sizes each tab and its selected background, so at full scale the background spans
 * the tab horizontally.
 */
private val FloatingNavItemWidth = 64.dp
/**
 * This is only the height of the selected background pill; the tab itself fills the bar height
 * taken from Defaults.floatingBottomNavBarHeight.
 */
private val FloatingNavItemHeight = 48.dp
private val FloatingNavItemIconSize = 20.dp
private val FloatingNavItemIconLabelGap = 2.dp
private val FloatingNavItemLabelSize = 11.sp
/**
 * The selected background uses this duration both when it grows on selection and when it shrinks
 * on deselection.
 */
private const val FLOATING_NAV_SELECTED_BACKGROUND_DURATION_MS = 480

@Composable
internal fun FloatingBottomNavigationBar(
    isDarkTheme: Boolean,
    isItemSelected: (BottomNavigationItems) -> Boolean,
    onNavigate: (BottomNavigationItems) -> Unit,
) {
    // The bottom system navigation bar inset is added to the bottom padding below, so the capsule
    // floats above that bar instead of under it.
    val navigationBarInset = WindowInsets.navigationBars.asPaddingValues()
    val bottomInset = navigationBarInset.calculateBottomPadding()

    // Entries without a route are dropped, and the rest keep their enum declaration order, which
    // becomes the left-to-right tab order.
    val floatingNavItems = BottomNavigationItems.entries.filter { it.route != null }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = Theme.spacers.x4,
                end = Theme.spacers.x4,
                bottom = bottomInset + Theme.spacers.x2,
            )
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // RoundedCornerShape(50) is a percentage, so the corner radius is half the height and
            // both ends are fully rounded.
            Surface(
                shape = RoundedCornerShape(50),
                color = SuperAppTheme.floatingBottomNavContainer,
                shadowElevation = 8.dp,
            ) {
                // selectableGroup marks this row as one group of selectable tabs for accessibility
                // services.
                Row(
                    modifier = Modifier
                        .height(Defaults.floatingBottomNavBarHeight)
                        .padding(horizontal = FloatingNavCapsulePadding)
                        .selectableGroup(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // isItemSelected is called for each tab on every recomposition, and nothing
                    // here limits how many tabs it may report as selected.
                    floatingNavItems.forEach { item ->
                        FloatingNavigationBarItem(
                            modifier = Modifier
                                .width(FloatingNavItemWidth)
                                .fillMaxHeight(),
                            item = item,
                            isSelected = isItemSelected(item),
                            isDarkTheme = isDarkTheme,
                            onClick = { onNavigate(item) },
                        )
                    }
                }
            }
            // On desktop the spacer and the back-office button are both left out, so the centred
            // Row holds only the capsule.
            if (!isDesktop()) {
                Spacer(modifier = Modifier.width(Theme.spacers.x2))
                FloatingBoEntryButton(
                    isDarkTheme = isDarkTheme,
                    onClick = { onNavigate(BottomNavigationItems.CONTACT_CENTRE_CLIENT) },
                )
            }
        }
    }
}

/**
 * Draws a circular button as tall as the bar, so it lines up with the capsule. The shadow colour
 * is chosen by theme and passed to BackOfficeCentralItem together with fixed logo, stroke and
 * radius-offset values.
 */
@Composable
private fun FloatingBoEntryButton(isDarkTheme: Boolean, onClick: () -> Unit) {
    val buttonSize = Defaults.floatingBottomNavBarHeight
    val boEntryShadowColor = if (isDarkTheme) {
        Theme.colors.pulseColor.copy(alpha = 0.24f)
    } else {
        Theme.colors.focusAccentColor.copy(alpha = 0.45f)
    }
    val backOfficeDescription = stringResource(Res.string.central_back_office)
    val logoSize = 34.dp
    val strokePx = 1.45f
    val radiusOffsetPx = 0.5f

    Surface(
        modifier = Modifier.size(buttonSize),
        shape = CircleShape,
        color = Theme.colors.floatingBottomNavContainer,
        shadowElevation = 8.dp,
    ) {
        // The click area fills the whole circle. The semantics block gives the button a spoken
        // description, since its content comes from BackOfficeCentralItem.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable(onClick = onClick)
                .semantics { contentDescription = backOfficeDescription },
            contentAlignment = Alignment.Center,
        ) {
            BackOfficeCentralItem(
                isDarkTheme,
                boEntryShadowColor,
                buttonSize,
                logoSize,
                strokePx,
                radiusOffsetPx,
            )
        }
    }
}

/**
 * Draws one tab: an animated selected background behind an optional icon and a single-line label,
 * with selection reported as a Tab role.
 */
@Composable
private fun FloatingNavigationBarItem(
    modifier: Modifier = Modifier,
    item: BottomNavigationItems,
    isSelected: Boolean,
    isDarkTheme: Boolean,
    onClick: () -> Unit,
) {
    // The tint follows SuperAppTheme.isDark rather than the isDarkTheme parameter.
    val contentColor = if (SuperAppTheme.isDark) {
        SuperAppTheme.colors.buttonPrimaryContent
    } else {
        SuperAppTheme.elementBrand
    }

    // The scale animates between 0 and 1. Selecting a tab moves it from 0 to 1 over 480ms with
    // fast-out-slow-in easing, and deselecting moves it back to 0 over the same time.
    val selectedBackgroundScale by animateFloatAsState(
        targetValue = if (isSelected) 1f else 0f,
        animationSpec = tween(
            durationMillis = FLOATING_NAV_SELECTED_BACKGROUND_DURATION_MS,
            easing = FastOutSlowInEasing,
        ),
        label = "floatingNavSelectedBackgroundScale",
    )
    // An item without a label gets an empty string, so the Text is still composed.
    val labelText = item.label?.let { stringResource(it) } ?: ""

    // With indication set to null there is no ripple, so the animated background is the only
    // visual feedback. The remembered interaction source keeps the same instance across
    // recompositions.
    Box(
        modifier = modifier.selectable(
            selected = isSelected,
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            role = Role.Tab,
            onClick = onClick,
        ),
        contentAlignment = Alignment.Center,
    ) {
        // Once a shrinking background drops to 0.001 or below it leaves composition. The Column is
        // centred either way, so the label does not move.
        if (selectedBackgroundScale > 0.001f) {
            Box(
                modifier = Modifier
                    .size(width = FloatingNavItemWidth, height = FloatingNavItemHeight)
                    .graphicsLayer {
                        scaleX = selectedBackgroundScale
                        scaleY = selectedBackgroundScale
                        transformOrigin = TransformOrigin.Center
                    }
                    .background(
                        color = SuperAppTheme.floatingBottomNavSelectedContainer,
                        shape = RoundedCornerShape(50),
                    ),
            )
        }
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // An icon and its gap appear only when both icon variants are set; otherwise the label
            // alone is centred in the tab.
            if (item.selectedIcon != null && item.icon != null) {
                val icon = if (isSelected) item.selectedIcon else item.icon
                Icon(
                    painter = painterResource(icon),
                    contentDescription = null,
                    modifier = Modifier.size(FloatingNavItemIconSize),
                    tint = contentColor,
                )
                Spacer(Modifier.height(FloatingNavItemIconLabelGap))
            }
            // The tab is fixed at 64dp wide, so a long label is cut to one line with an ellipsis
            // rather than growing the tab.
            Text(
                text = labelText,
                color = contentColor,
                fontSize = FloatingNavItemLabelSize.nonScaledSp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.regular12,
            )
        }
    }
}

/**
 * Wraps preview content in ThemeProvider with the theme's primary background and vertical padding,
 * so the previews render the bar against a themed backdrop.
 */
@Composable
private fun FloatingBottomNavigationBarPreviewHost(
    isDarkTheme: Boolean,
    content: @Composable () -> Unit,
) {
    ThemeProvider(isDarkTheme) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Theme.colors.primaryBackgroundColor)
                .padding(vertical = Theme.spacers.x4),
            contentAlignment = Alignment.TopStart,
        ) {
            content()
        }
    }
}

/**
 * Previews the light theme with RECENTS reported as selected and navigation ignored.
 */
@Preview(showBackground = true)
@Composable
fun PreviewFloatingBottomNavigationBarLight() {
    FloatingBottomNavigationBarPreviewHost(isDarkTheme = false) {
        FloatingBottomNavigationBar(
            isDarkTheme = false,
            isItemSelected = { it == BottomNavigationItems.RECENTS },
            onNavigate = {},
        )
    }
}

/**
 * Previews the dark theme, also with RECENTS selected.
 */
@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
fun PreviewFloatingBottomNavigationBarDark() {
    FloatingBottomNavigationBarPreviewHost(isDarkTheme = true) {
        FloatingBottomNavigationBar(
            isDarkTheme = true,
            isItemSelected = { it == BottomNavigationItems.RECENTS },
            onNavigate = {},
        )
    }
}
