package com.norravan.softphone.kmp.desktop

import com.norravan.softphone.kmp.navigation.ShellSection

/** Acciones que invocan los menús del escritorio. */
class DesktopMenuActions(
    val onSection: (ShellSection) -> Unit,
    val onSettings: () -> Unit,
    val onToggleRail: () -> Unit,
    val onReconnect: () -> Unit,
    val onCloseWindow: () -> Unit,
    val onQuit: () -> Unit,
    val onAbout: () -> Unit,
    val onShortcuts: () -> Unit,
    val onDashboardChange: (Boolean) -> Unit,
    val onCallLinksChange: (Boolean) -> Unit,
    val onZoom: (ZoomCommand) -> Unit,
)
