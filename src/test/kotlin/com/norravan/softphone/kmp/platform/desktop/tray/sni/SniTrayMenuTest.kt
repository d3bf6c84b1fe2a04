/*
 * Drives the D-Bus tray menu object over a SniMenuModel whose labels are rebuilt from a lambda on
 * each read. It checks item visibility, what AboutToShowGroup reports as updated, that the layout
 * revision rises by exactly one, and that only "clicked" events reach the menu actions.
 */
package com.norravan.softphone.kmp.platform.desktop.tray.sni

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class SniTrayMenuTest {
    /**
     * The labels are positional; the paused flag and the "Paused until" text change with paused,
     * and everything else stays fixed.
     */
    private fun labels(paused: Boolean) = SniMenuModel.Labels(
        "Registered", "Hide", "Show dashboard", "Exit", paused,
        if (paused) "Paused until 14:30" else "", "30 min", "1 hour", "Until tomorrow", "Resume",
    )

    /**
     * GetProperty returns a D-Bus Variant, whose value is read as a Boolean.
     */
    private fun visible(menu: SniObjects.Menu, id: Int) = menu.GetProperty(id, "visible").value as Boolean

    @Test
    fun `pausing notifications swaps the pause items for resume and bumps the layout revision`() {
        var paused = false
        // The lambda reads the local var paused, so flipping it changes what the model sees on its
        // next read.
        val model = SniMenuModel { labels(paused) }
        val clicked = mutableListOf<Int>()
        val menu = SniObjects.Menu(model, object : SniObjects.MenuActions {
            override fun onItemClicked(itemId: Int) { clicked += itemId }
            override fun onActivate() = Unit
        })
        assertTrue(visible(menu, SniMenuModel.ID_PAUSE_30))
        assertFalse(visible(menu, SniMenuModel.ID_RESUME))
        // With parent 0 (the root), depth −1 (all levels) and no property filter, GetLayout
        // returns the revision first; it is kept as the baseline.
        val before = menu.GetLayout(0, -1, emptyList()).first.toInt()

        // Nothing changed: the host is told no item needs an update.
        assertEquals(0, menu.AboutToShowGroup(listOf(SniMenuModel.ID_PAUSE_30)).first.size)

        paused = true
        // Both ids are reported as updated, because their visibility flipped when paused became
        // true.
        val updated = menu.AboutToShowGroup(listOf(SniMenuModel.ID_PAUSE_30, SniMenuModel.ID_RESUME)).first
        assertEquals(listOf(SniMenuModel.ID_PAUSE_30, SniMenuModel.ID_RESUME), updated.toList())
        // A single change of labels raises the revision by exactly one.
        assertEquals(before + 1, menu.GetLayout(0, -1, emptyList()).first.toInt())
        assertFalse(visible(menu, SniMenuModel.ID_PAUSE_30))
        assertTrue(visible(menu, SniMenuModel.ID_RESUME))

        // Only "clicked" is passed to onItemClicked; the "hovered" event on Exit is ignored, so
        // clicked holds just the resume id.
        menu.Event(SniMenuModel.ID_RESUME, "clicked", org.freedesktop.dbus.types.Variant(""), org.freedesktop.dbus.types.UInt32(0))
        menu.Event(SniMenuModel.ID_EXIT, "hovered", org.freedesktop.dbus.types.Variant(""), org.freedesktop.dbus.types.UInt32(0))
        assertEquals(listOf(SniMenuModel.ID_RESUME), clicked)
    }
}
