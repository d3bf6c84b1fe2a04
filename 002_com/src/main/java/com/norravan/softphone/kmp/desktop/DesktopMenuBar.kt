/*
 * Builds the native window menu bar for a Compose Desktop frame from state passed in by the
 * caller: the navigation sections, the window state, dashboard visibility, the call-link setting
 * and the display scale. Most clicks go to callbacks in the DesktopMenuActions bundle. Minimize
 * and maximize write straight to the WindowState instead. Labels, check marks and enabled flags
 * are recomputed on each recomposition, so the menus follow the state the caller supplies.
 */
package com.norravan.softphone.kmp.desktop

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.window.FrameWindowScope
import androidx.compose.ui.window.MenuBar
import androidx.compose.ui.window.WindowPlacement
import androidx.compose.ui.window.WindowState
import com.norravan.softphone.core.model.app.DisplayScale
import com.norravan.softphone.kmp.navigation.ShellSection
import com.norravan.softphone.kmp.platform.desktop.DesktopOs
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.title
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.desktop_menu_about
import torbeto.composeapp.generated.resources.desktop_menu_close_window
import torbeto.composeapp.generated.resources.desktop_menu_edit
import torbeto.composeapp.generated.resources.desktop_menu_file
import torbeto.composeapp.generated.resources.desktop_menu_handle_links
import torbeto.composeapp.generated.resources.desktop_menu_help
import torbeto.composeapp.generated.resources.desktop_menu_maximize
import torbeto.composeapp.generated.resources.desktop_menu_minimize
import torbeto.composeapp.generated.resources.desktop_menu_reconnect
import torbeto.composeapp.generated.resources.desktop_menu_restore
import torbeto.composeapp.generated.resources.desktop_menu_settings
import torbeto.composeapp.generated.resources.desktop_menu_shortcuts
import torbeto.composeapp.generated.resources.desktop_menu_toggle_rail
import torbeto.composeapp.generated.resources.desktop_menu_view
import torbeto.composeapp.generated.resources.desktop_menu_window
import torbeto.composeapp.generated.resources.display_scale_menu_actual_size
import torbeto.composeapp.generated.resources.display_scale_menu_zoom_in
import torbeto.composeapp.generated.resources.display_scale_menu_zoom_out
import torbeto.composeapp.generated.resources.tray_exit
import torbeto.composeapp.generated.resources.widget_dashboard_show
import org.jetbrains.compose.resources.stringResource

/**
 * The FrameWindowScope receiver is what makes MenuBar available here. The function holds no state
 * of its own beyond remembered click lambdas, and each menu item is rebuilt from the parameters.
 */
@Composable
fun FrameWindowScope.DesktopMenuBar(
    sections: List<ShellSection>,
    windowState: WindowState,
    dashboardVisible: Boolean,
    callLinksEnabled: Boolean,
    displayScale: DisplayScale,
    actions: DesktopMenuActions,
) {
    val isMac = DesktopOs.isMac()
    // The property is read again on every recomposition and must equal "true" exactly. If it is
    // unset or written with different casing, the check fails.
    val useScreenMenu = System.getProperty("apple.laf.useScreenMenuBar") == "true"

    // The menu bar is only rendered as the macOS screen menu bar.
    if (!isMac || !useScreenMenu) return
    MenuBar {
        Menu(stringResource(Res.string.desktop_menu_file)) {
            if (!isMac) {
                CheckboxItem(
                    text = stringResource(Res.string.desktop_menu_handle_links),
                    checked = callLinksEnabled,
                    onCheckedChange = actions.onCallLinksChange,
                )
                Separator()
            }
            Item(
                text = stringResource(Res.string.desktop_menu_close_window),
                shortcut = MacCloseWindowShortcut,
                onClick = actions.onCloseWindow,
            )
            if (!isMac) {
                Item(
                    text = stringResource(Res.string.tray_exit),
                    onClick = actions.onQuit,
                )
            }
        }

        if (!isMac) {
            Menu(stringResource(Res.string.desktop_menu_edit)) {
                Item(
                    text = stringResource(Res.string.desktop_menu_settings),
                    shortcut = SettingsShortcut,
                    onClick = actions.onSettings,
                )
            }
        }

        Menu(stringResource(Res.string.desktop_menu_view)) {
            // Shortcuts are assigned by position in the list. Index 0 gets the first key in
            // sectionShortcutKeys, and so on. getOrNull returns null past the end, so extra
            // sections show no shortcut instead of throwing. For example, with five sections and
            // four keys, the fifth section has none.
            sections.forEachIndexed { index, section ->
                val shortcutKey = sectionShortcutKeys.getOrNull(index)
                Item(
                    text = section.title(),
                    shortcut = shortcutKey?.let(::desktopShortcut),
                    onClick = remember(actions, section) { { actions.onSection(section) } },
                )
            }
            // PROFILE is always appended after the list and has no shortcut. If sections already
            // contains it, it appears twice.
            Item(
                text = ShellSection.PROFILE.title(),
                onClick = remember(actions) { { actions.onSection(ShellSection.PROFILE) } },
            )
            Separator()
            Item(
                text = stringResource(Res.string.desktop_menu_toggle_rail),
                shortcut = ToggleRailShortcut,
                onClick = actions.onToggleRail,
            )
            Item(
                text = stringResource(Res.string.desktop_menu_reconnect),
                onClick = actions.onReconnect,
            )
            Separator()
            Item(
                text = stringResource(Res.string.display_scale_menu_zoom_in),
                shortcut = ZoomInShortcut,
                onClick = remember(actions) { { actions.onZoom(ZoomCommand.IN) } },
                enabled = displayScale.canZoomIn,
            )
            Item(
                text = stringResource(Res.string.display_scale_menu_zoom_out),
                shortcut = ZoomOutShortcut,
                onClick = remember(actions) { { actions.onZoom(ZoomCommand.OUT) } },
                enabled = displayScale.canZoomOut,
            )
            Item(
                text = stringResource(Res.string.display_scale_menu_actual_size),
                shortcut = ZoomResetShortcut,
                onClick = remember(actions) { { actions.onZoom(ZoomCommand.RESET) } },
                enabled = displayScale.zoomPercent != 100,
            )
        }

        Menu(stringResource(Res.string.desktop_menu_window)) {
            Item(
                text = stringResource(Res.string.desktop_menu_minimize),
                shortcut = MacMinimizeShortcut,
                onClick = remember(windowState) { { windowState.isMinimized = true } },
            )
            // Any placement other than Maximized, including Fullscreen, counts as not maximized.
            // In that case the label reads Maximize and a click sets Maximized.
            val maximized = windowState.placement == WindowPlacement.Maximized
            Item(
                text = stringResource(
                    if (maximized) Res.string.desktop_menu_restore
                    else Res.string.desktop_menu_maximize
                ),
                onClick = remember(windowState, maximized) {
                    {
                        // The lambda captures the placement read during composition, which is why
                        // remember is keyed on maximized. From Floating, a click sets Maximized.
                        // The recomposition then flips the label to Restore and builds a lambda
                        // that sets Floating. Without that key, the old lambda would keep setting
                        // Maximized.
                        windowState.placement = if (maximized) WindowPlacement.Floating
                        else WindowPlacement.Maximized
                    }
                },
            )
            Separator()
            // The check mark only mirrors dashboardVisible. It changes only if onDashboardChange
            // leads the caller to pass a new value.
            CheckboxItem(
                text = stringResource(Res.string.widget_dashboard_show),
                checked = dashboardVisible,
                onCheckedChange = actions.onDashboardChange,
            )
        }

        Menu(stringResource(Res.string.desktop_menu_help)) {
            // This item is shown with its shortcut whatever the platform checks below it decide.
            Item(
                text = stringResource(Res.string.desktop_menu_shortcuts),
                shortcut = ShortcutsHelpShortcut,
                onClick = actions.onShortcuts,
            )
            if (!isMac) {
                Separator()
                Item(
                    text = stringResource(Res.string.desktop_menu_about, "Example App"),
                    onClick = actions.onAbout,
                )
            }
        }
    }
}
