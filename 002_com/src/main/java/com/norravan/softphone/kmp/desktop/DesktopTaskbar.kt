package com.norravan.softphone.kmp.desktop

import java.awt.MenuItem
import java.awt.PopupMenu
import java.awt.Taskbar
import java.awt.Window

/** Значок приложения в панели задач / Dock: меню, счётчик непрочитанного, запрос внимания. */
object DesktopTaskbar {
    private fun taskbarFor(feature: Taskbar.Feature): Taskbar? = runCatching {
        Taskbar.getTaskbar().takeIf { Taskbar.isTaskbarSupported() && it.isSupported(feature) }
    }.getOrNull()

    /** Puts a single "show" item in the Dock menu; null where the system has no such menu. */
    fun installDockMenu(label: String, onShow: () -> Unit): MenuItem? {
        val taskbar = taskbarFor(Taskbar.Feature.MENU) ?: return null
        val item = MenuItem(label).apply { addActionListener { onShow() } }
        return runCatching {
            taskbar.menu = PopupMenu().apply { add(item) }
            item
        }.getOrNull()
    }

    /** Shows [count] on the app icon; 0 or less clears the badge. */
    fun setUnreadBadge(count: Int, window: Window) {
        val badge = count.takeIf { it > 0 }?.toString()
        taskbarFor(Taskbar.Feature.ICON_BADGE_TEXT)?.let { runCatching { it.setIconBadge(badge) }; return }
        taskbarFor(Taskbar.Feature.ICON_BADGE_NUMBER)?.let { runCatching { it.setIconBadge(badge) }; return }
        // Windows has only a per-window badge image; the title bar count stays the only sign there.
        if (badge == null) taskbarFor(Taskbar.Feature.ICON_BADGE_IMAGE_WINDOW)?.let { runCatching { it.setWindowIconBadge(window, null) } }
    }

    fun requestUserAttention() {
        taskbarFor(Taskbar.Feature.USER_ATTENTION)?.let { runCatching { it.requestUserAttention(true, false) } }
    }

    fun requestWindowAttention(window: Window) {
        taskbarFor(Taskbar.Feature.USER_ATTENTION_WINDOW)?.let { runCatching { it.requestWindowUserAttention(window) } }
    }
}
