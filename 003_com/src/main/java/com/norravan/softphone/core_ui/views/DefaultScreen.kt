/*
 * Builds a shared Compose screen frame: a Material3 Scaffold inside a Box that handles window
 * insets, bottom-navigation padding and optional keyboard padding, and that tints the system bars
 * outside previews. Caller flags choose which insets reach the content, whether loaders cover it,
 * and where the floating action button goes. When the screen is a bottom-navigation root and the
 * updated design layout is enabled, the Scaffold's FAB slot is left empty. The button is then
 * drawn in the outer Box's bottom-end corner, lifted by the layout's strip height, and the
 * scaffold's bottom padding is dropped.
 */
package com.norravan.softphone.core_ui.views

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core_ui.composition.LocalHeaderError
import com.norravan.softphone.core_ui.composition.LocalIsDarkTheme
import com.norravan.softphone.core_ui.composition.LocalUpdatedDesignEnabled
import com.norravan.softphone.core_ui.composition.LocalUpdatedDesignLayoutInfo
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.utils.NavBarColorController
import com.norravan.softphone.core_ui.utils.StatusBarColorController

import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Every parameter is optional. With the defaults it shows only the background, passes zero insets
 * to the content and still applies IME padding.
 */
@Composable
fun DefaultScreen(
    modifier: Modifier = Modifier,
    isNeedBottomInset: Boolean = false,
    isNeedTopInset: Boolean = false,
    isHeaderError: Boolean = false,
    isAppearanceLightNavigationBars: Boolean = false,
    isAppearanceLightStatusBars: Boolean? = null,
    isNeedImePadding: Boolean = true,
    isBottomNavigationRoot: Boolean = false,
    bottomNavPaddings: PaddingValues? = null,
    screenBackground: Color = Theme.colors.primaryBackgroundColor,
    isScreenLoading: Boolean = false,
    isScreenLoadingWithTransparency: Boolean = false,
    useBottomInsetsForFab: Boolean = false,
    header: @Composable (() -> Unit)? = null,
    fab: @Composable (() -> Unit)? = null,
    content: @Composable (BoxScope.() -> Unit)? = null,
) {
    val isPreview = LocalInspectionMode.current
    val layoutDirection = LocalLayoutDirection.current
    val designLayoutInfo = LocalUpdatedDesignLayoutInfo.current

    // This mode needs both the caller's flag and the enabled design layout. A root screen without
    // the enabled layout takes the classic path everywhere below.
    val isMotionNavigationRoot = isBottomNavigationRoot && designLayoutInfo.isEnabled
    // The FAB lift is stripHeight in this mode and 0.dp otherwise. For example, a 56.dp strip with
    // x4 at 16.dp puts the FAB 72.dp above the Box bottom.
    val fabMarginFromNavigation = designLayoutInfo.stripHeight.takeIf { isMotionNavigationRoot } ?: 0.dp
    val fabEdge = Theme.spacers.x4

    // In this mode the bottom-navigation padding is ignored. Otherwise it uses only the bottom
    // value of bottomNavPaddings, or 0.dp when that is null.
    val contentBottomNavigationPadding = when {
        isMotionNavigationRoot -> 0.dp
        else -> bottomNavPaddings?.calculateBottomPadding() ?: 0.dp
    }
    // The same paddings are consumed as window insets, so inset-aware modifiers further in
    // subtract them instead of counting that space again.
    val scaffoldNavigationPadding = when {
        isMotionNavigationRoot -> PaddingValues(0.dp)
        else -> bottomNavPaddings ?: PaddingValues(0.dp)
    }
    // A motion root always forces a light navigation-bar appearance, whatever the caller passed.
    val effectiveAppearanceLightNavigationBars =
        isAppearanceLightNavigationBars || isMotionNavigationRoot
    // The negative value moves the classic FAB up by the navigation bar height. A 24.dp bar gives
    // -24.dp.
    val classicFabNavigationOffset = when {
        useBottomInsetsForFab ->
            -WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
        else ->
            0.dp
    }

    // Both flags map to systemBars, top only to statusBars, and bottom only to navigationBars.
    // With neither flag, zero insets let the content reach both edges.
    val contentWindowInsets = when {
        isNeedBottomInset && isNeedTopInset -> WindowInsets.systemBars
        !isNeedBottomInset && isNeedTopInset -> WindowInsets.statusBars
        isNeedBottomInset && !isNeedTopInset -> WindowInsets.navigationBars
        else -> WindowInsets(0.dp)
    }

    // The order matters: the insets are consumed first, then the bottom-navigation padding is
    // added, then the IME padding. The IME padding therefore leaves out space that was already
    // consumed.
    val rootModifier = modifier
        .consumeWindowInsets(scaffoldNavigationPadding)
        .padding(bottom = contentBottomNavigationPadding)
        .then(if (isNeedImePadding) Modifier.imePadding() else Modifier)

    // The header error flag only accumulates: a true value from an outer screen stays true here.
    CompositionLocalProvider(
        LocalHeaderError provides (isHeaderError || LocalHeaderError.current)
    ) {
        // The system bar controllers are skipped in inspection mode, where no real window exists.
        if (!isPreview) {
            val isDarkTheme = LocalIsDarkTheme.current
            NavBarColorController(effectiveAppearanceLightNavigationBars, isDarkTheme)
            // With no explicit value, the light status bar is used only when a header is present
            // and the updated design is enabled.
            StatusBarColorController(
                isAppearanceLightStatusBars ?: (header != null && LocalUpdatedDesignEnabled.current),
                isDarkTheme
            )
        }

        Box(modifier = rootModifier) {
            Scaffold(
                modifier = Modifier.fillMaxSize(),
                topBar = { header?.invoke() },
                floatingActionButton = {
                    if (!isMotionNavigationRoot) {
                        // A null fab renders nothing. The offset wrapper is added only when the
                        // computed offset is nonzero.
                        fab?.let { floatingActionButton ->
                            if (classicFabNavigationOffset != 0.dp) {
                                Box(modifier = Modifier.offset(y = classicFabNavigationOffset)) {
                                    floatingActionButton()
                                }
                            } else {
                                floatingActionButton()
                            }
                        }
                    }
                },
                containerColor = screenBackground,
                contentWindowInsets = contentWindowInsets,
            ) { innerPadding ->
                val motionAwareContentPadding = when {
                    // In motion mode the bottom inner padding is dropped, so the content extends
                    // beneath the navigation strip. Start and end are resolved with the current
                    // layout direction.
                    isMotionNavigationRoot ->
                        PaddingValues(
                            start = innerPadding.calculateStartPadding(layoutDirection),
                            top = innerPadding.calculateTopPadding(),
                            end = innerPadding.calculateEndPadding(layoutDirection),
                            bottom = 0.dp,
                        )
                    else -> innerPadding
                }

                // The transparent loader keeps both vertical paddings, and the content box below
                // is blurred by 8.dp while this flag is set.
                if (isScreenLoadingWithTransparency) {
                    DefaultFullScreenLoader(
                        modifier = Modifier.padding(
                            top = motionAwareContentPadding.calculateTopPadding(),
                            bottom = motionAwareContentPadding.calculateBottomPadding(),
                        ),
                        isTransparent = true,
                        isLight = true,
                    )
                }

                // This loader is padded only at the top, so it can extend over the bottom padding
                // area.
                if (isScreenLoading) {
                    DefaultFullScreenLoader(
                        modifier = Modifier.padding(
                            top = motionAwareContentPadding.calculateTopPadding()
                        ),
                        isTransparent = true,
                    )
                }

                // The box fills the height only. Its width follows its content inside the scaffold
                // body.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .blur(if (isScreenLoadingWithTransparency) 8.dp else 0.dp)
                        .padding(motionAwareContentPadding),
                ) {
                    content?.invoke(this)
                }
            }

            // The FAB is placed outside the Scaffold and aligned to the outer Box, so the
            // Scaffold's FAB placement does not apply here.
            if (isMotionNavigationRoot && fab != null) {
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(
                            end = fabEdge,
                            bottom = fabMarginFromNavigation + fabEdge,
                        ),
                ) {
                    fab()
                }
            }
        }
    }
}

/**
 * Renders both loaders together over empty content, so the blur and overlay can be checked in the
 * preview.
 */
@Composable
@Preview(showBackground = true)
fun PreviewDefaultScreen() {
    DefaultScreen(
        isScreenLoading = true,
        isScreenLoadingWithTransparency = true,
        content = {},
    )
}
