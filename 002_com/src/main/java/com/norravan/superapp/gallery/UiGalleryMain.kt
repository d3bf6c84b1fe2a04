/*
 * Runs a desktop Compose window that shows gallery sections of UI cases under a chosen theme and
 * brand. main opens a fixed-size window hosting GalleryApp, which keeps the dark flag, brand index
 * and selected section key as remembered state. GalleryApp provides the brand, theme and window
 * layout, then places a navigation rail beside the controls and the current section. Each section
 * draws its groups, and each group draws its cases. The cases either wrap as fixed-width cards or
 * stack at full width when the section's caseWidth is null. Choices flow down as values and come
 * back through callbacks that reassign GalleryApp's state.
 */
package com.norravan.superapp.gallery

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberWindowState

import com.norravan.superapp.designsystem.LocalSuperAppBrand
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.adaptive.LocalWindowLayout
import com.norravan.superapp.designsystem.adaptive.ProvideWindowLayout
import com.norravan.superapp.designsystem.adaptive.RailDestination
import com.norravan.superapp.designsystem.adaptive.SuperAppDesktopRail
import com.norravan.superapp.designsystem.adaptive.WindowLayout
import com.norravan.superapp.designsystem.components.LkSegmentedTabs
import com.norravan.superapp.designsystem.icons.BackofficeIcons
import com.norravan.superapp.designsystem.icons.ProfileIcons

private const val WINDOW_WIDTH_DP = 1280
private const val WINDOW_HEIGHT_DP = 820
private const val CASE_RADIUS_DP = 10

internal val PHONE_CASE_WIDTH = 412.dp

/**
 * Order matters: GalleryControls treats index 0 as light and index 1 as dark.
 */
private val themeOptions = listOf("Светлая", "Тёмная")
/**
 * The chosen entry is provided as LocalSuperAppBrand, picked by the index that the brand tabs
 * report.
 */
private val brandOptions = listOf("MCN", "KOMPAAS")

/**
 * Keys must be unique because GalleryApp looks up the current section by key, and the first entry
 * is the initial selection. Shell passes caseWidth = null so its cases stretch full width. The
 * other sections leave caseWidth at its default.
 */
private val gallerySections: List<GallerySection> =
    listOf(
        GallerySection(
            key = "ds-canon",
            label = "Канон ДС",
            icon = BackofficeIcons.Workspaces,
            groups = dsCanonGroups,
        ),
        GallerySection(
            key = "ds-atoms",
            label = "Атомы",
            icon = ProfileIcons.DefaultApp,
            groups = designSystemGroups,
        ),
        GallerySection(
            key = "shell",
            label = "Shell",
            icon = BackofficeIcons.Menu,
            groups = shellGroups,
            caseWidth = null,
        ),
    )

fun main() = application {
    Window(
        onCloseRequest = ::exitApplication,
        title = "UI Gallery",
        state = rememberWindowState(size = DpSize(WINDOW_WIDTH_DP.dp, WINDOW_HEIGHT_DP.dp)),
    ) {
        GalleryApp()
    }
}

/** Все варианты живых компонентов: секции × состояния, с выбором темы и бренда. */
@Composable
internal fun GalleryApp() {
    // The system setting only seeds the remembered flag. Later system theme changes do not
    // override the user's choice, because remember keeps the first value.
    val systemDark = isSystemInDarkTheme()
    var dark by remember { mutableStateOf(systemDark) }
    var brandIndex by remember { mutableStateOf(0) }
    var sectionKey by remember { mutableStateOf(gallerySections.first().key) }
    // brandIndex is only set from tabs built on brandOptions, so it stays in range.
    val brand = brandOptions[brandIndex]

    // Wraps the theme so everything composed inside, SuperAppTheme included, sees the chosen
    // brand.
    CompositionLocalProvider(LocalSuperAppBrand provides brand) {
        SuperAppTheme(darkTheme = dark) {
            // Supplies LocalWindowLayout, which the rail reads to decide whether it is expanded.
            ProvideWindowLayout(modifier = Modifier.fillMaxSize()) {
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(SuperAppTheme.colors.background),
                ) {
                    SuperAppDesktopRail(
                        primary = gallerySections.map {
                            // The rail id is the section key, so the id returned by onSelect
                            // matches the lookup on the current section.
                            RailDestination(id = it.key, label = it.label, icon = it.icon)
                        },
                        secondary = emptyList(),
                        selectedId = sectionKey,
                        onSelect = { sectionKey = it },
                        expanded = LocalWindowLayout.current == WindowLayout.Expanded,
                    )

                    // weight(1f) gives this column all the width the rail leaves over.
                    Column(
                        modifier = Modifier.weight(1f).fillMaxHeight(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        GalleryControls(
                            dark = dark,
                            onDarkChange = { dark = it },
                            brandIndex = brandIndex,
                            onBrandChange = { brandIndex = it },
                        )
                        // first throws NoSuchElementException if no key matches. sectionKey only
                        // ever comes from these same sections, so a match exists.
                        val current = gallerySections.first { it.key == sectionKey }
                        // key gives each section its own composition identity. Switching sections
                        // therefore drops remembered state inside, so a new section's scroll state
                        // starts at the top.
                        key(current.key) { GallerySectionContent(section = current) }
                    }
                }
            }
        }
    }
}

/** Тема и бренд. */
@Composable
private fun GalleryControls(
    dark: Boolean,
    onDarkChange: (Boolean) -> Unit,
    brandIndex: Int,
    onBrandChange: (Int) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        LkSegmentedTabs(
            labels = themeOptions,
            selectedIndex = if (dark) 1 else 0,
            onSelect = { onDarkChange(it == 1) },
            modifier = Modifier.weight(1f),
        )
        LkSegmentedTabs(
            labels = brandOptions,
            selectedIndex = brandIndex,
            onSelect = onBrandChange,
            modifier = Modifier.weight(1f),
        )
    }
}

@Composable
private fun GallerySectionContent(section: GallerySection) {
    // Padding is applied after verticalScroll, so it belongs to the scrolled content. The 32dp
    // bottom gap scrolls into view rather than staying fixed.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(start = 16.dp, end = 16.dp, bottom = 32.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        for (group in section.groups) {
            GroupBlock(group = group, caseWidth = section.caseWidth)
        }
    }
}

@Composable
private fun GroupBlock(group: GalleryGroup, caseWidth: Dp?) {
    val colors = SuperAppTheme.colors
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                group.component,
                color = colors.textPrimary,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily.Monospace,
            )
            Text("смотреть: ${group.watchFor}", color = colors.textSecondary, fontSize = 13.sp)
        }
        // With no width, cases stack at full width. Otherwise FlowRow wraps fixed-width cards. For
        // example, in a 900dp row, 412dp cards fit two per line (412 + 16 + 412 = 840) and a third
        // wraps.
        if (caseWidth == null) {
            for (gc in group.cases) {
                CaseBlock(gc, Modifier.fillMaxWidth())
            }
        } else {
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                for (gc in group.cases) {
                    CaseBlock(gc, Modifier.width(caseWidth))
                }
            }
        }
    }
}

@Composable
private fun CaseBlock(gc: GalleryCase, modifier: Modifier) {
    val colors = SuperAppTheme.colors
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(gc.state, color = colors.textSecondary, fontSize = 12.sp, fontFamily = FontFamily.Monospace)
        // clip comes before background so the fill gets the rounded corners. padding comes after
        // background so the inset sits inside the fill.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(CASE_RADIUS_DP.dp))
                .background(colors.textFieldContainer)
                .padding(12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The case's content runs inside this card Column, so multiple children stack
            // vertically.
            gc.content()
        }
    }
}
