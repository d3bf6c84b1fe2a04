/*
 * Builds a shared top header bar in Compose. An outer box paints the scaffold background and pads
 * for the status bar. Inside it sits a fixed-height row with three slots: a back button or spacer
 * on the left, a title or custom content in the middle, and a custom item or spacer on the right.
 * An optional divider can appear at the bottom. Colors, backgrounds and the ripple all come from
 * theme helpers, and three previews render the header under the default and updated-design themes.
 */
package com.norravan.softphone.core_ui.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core_ui.constants.Defaults
import torbeto.core_ui.generated.resources.Res
import torbeto.core_ui.generated.resources.home_settings_from_home_screen_option_button_back_icon
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.theme.ThemeProvider
import com.norravan.softphone.core_ui.theme.headerBarRippleConfig
import com.norravan.softphone.core_ui.theme.headerForegroundColor
import com.norravan.softphone.core_ui.theme.headerRowBackground
import com.norravan.softphone.core_ui.theme.headerScaffoldBackground
import com.norravan.softphone.core_ui.theme.headerShowsBottomDivider

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * The Boolean returned by backAction is discarded by the click handler. isDarkTheme is passed in
 * separately and only decides whether the divider is shown.
 */
@Composable
fun DefaultHeader(
    title: String? = null,
    isNeedBackBtn: Boolean = false,
    backAction: (() -> Boolean)? = null,
    isDarkTheme: Boolean,
    centerItem: (@Composable BoxScope.() -> Unit)? = null,
    rightItem: (@Composable BoxScope.() -> Unit)? = null,
) {
    // Box stacks its children and aligns them to BottomCenter, so the divider overlays the bottom
    // edge of the row instead of sitting below it.
    Box(
        modifier = Modifier
            .headerScaffoldBackground()
            .windowInsetsPadding(WindowInsets.statusBars),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // The provided ripple configuration reaches the back IconButton and any composables passed
        // in the centerItem or rightItem slots.
        CompositionLocalProvider(
            LocalRippleConfiguration provides headerBarRippleConfig()
        ) {
            // SpaceBetween with equal 48dp side slots keeps the weighted middle slot visually
            // centered, whichever side content is present.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(Defaults.headerHeight)
                    .headerRowBackground()
                    .padding(horizontal = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Both conditions must hold. For example, isNeedBackBtn = true with backAction =
                // null falls through to the spacer, so no button is drawn.
                if (isNeedBackBtn && backAction != null) {
                    Box(contentAlignment = Alignment.TopStart) {
                        IconButton(
                            onClick = {
                                backAction()
                            },
                        ) {
                            Icon(
                                modifier = Modifier.size(48.dp),
                                painter = painterResource(Res.drawable.home_settings_from_home_screen_option_button_back_icon),
                                contentDescription = "Back Button",
                                tint = Theme.colors.colorFontPrimary,
                            )
                        }
                    }
                } else {
                    // This spacer matches the width of the right slot so the title stays centered.
                    Spacer(modifier = Modifier.width(48.dp))
                }

                // The title takes precedence over centerItem. With title "Login" and a centerItem
                // supplied, only the centerItem is skipped and the title Text is drawn.
                if (title.isNullOrEmpty() && centerItem != null) {
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        centerItem()
                    }
                }
                // A null title emits no Text at all. A non-null title gets weight 1f, so long text
                // is cut to one line with an ellipsis.
                title?.let {
                    Text(
                        text = it,
                        modifier = Modifier.weight(1f),
                        color = headerForegroundColor(),
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = Theme.typography.medium16,
                    )
                }
                // With neither a title nor a center item, a fixed 48dp spacer is used, and
                // SpaceBetween spreads the leftover width around the three slots.
                if (title.isNullOrEmpty() && centerItem == null) {
                    Spacer(modifier = Modifier.width(48.dp))
                }

                // The right item is clipped to a 48dp box, the same width as the left slot.
                if (rightItem != null) {
                    Box(
                        modifier = Modifier.width(48.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        rightItem()
                    }
                } else {
                    Spacer(modifier = Modifier.width(48.dp))
                }
            }
            // This check uses the isDarkTheme argument, not the ThemeProvider's setting. In the
            // previews the provider is light while the argument is true.
            if (headerShowsBottomDivider(isDarkTheme)) {
                HorizontalDivider(color = Theme.colors.borderColorPrimary)
            }
        }
    }
}

/**
 * backAction is null here, so the left slot shows the spacer even though isNeedBackBtn is true.
 */
@Preview(showBackground = true, backgroundColor = 0xFF2A7BA7)
@Composable
fun PreviewDefaultHeader() {
    ThemeProvider(isDarkTheme = false) {
        DefaultHeader(
            isDarkTheme = true,
            title = "Start Screen Title",
            isNeedBackBtn = true,
            backAction = null,
        )
    }
}

/**
 * This matches the first preview except that the theme has the updated design enabled.
 */
@Preview(showBackground = true)
@Composable
fun PreviewDefaultHeaderUpdatedDesign() {
    ThemeProvider(isDarkTheme = false, isUpdatedDesignEnabled = true) {
        DefaultHeader(
            isDarkTheme = true,
            title = "Start Screen Title",
            isNeedBackBtn = true,
            backAction = null,
        )
    }
}

/**
 * The title is non-empty, so the "Error" centerItem is never composed and only "Login" appears.
 */
@Preview(showBackground = true)
@Composable
fun PreviewDefaultHeaderUpdatedDesignError() {
    ThemeProvider(isDarkTheme = false, isUpdatedDesignEnabled = true) {
        DefaultHeader(
            isDarkTheme = true,
            title = "Login",
            centerItem = {
                Text(
                    text = "Error",
                    style = Theme.typography.bold16,
                    color = Theme.colors.colorErrorPrimary,
                )
            },
            isNeedBackBtn = false,
            backAction = null,
        )
    }
}
