/*
 * Pins WindowSize's width breakpoints (719 dp COMPACT, 720 dp MEDIUM, 1200 dp EXPANDED) and sample
 * sizes for useDrawerLayout.
 */
package com.norravan.softphone.kmp.utils

import androidx.compose.ui.unit.dp
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class WindowSizeTest {
    @Test
    fun `width breakpoints pick the size class and the drawer layout`() {
        assertEquals(WindowSizeClass.COMPACT, WindowSize(719.dp, 800.dp).getWidthSizeClass())
        assertEquals(WindowSizeClass.MEDIUM, WindowSize(720.dp, 800.dp).getWidthSizeClass())
        assertEquals(WindowSizeClass.EXPANDED, WindowSize(1200.dp, 800.dp).getWidthSizeClass())

        // useDrawerLayout depends on height as well as width: 1000 dp wide is true at 720 dp high
        // but false at 1100 dp high.
        assertFalse(WindowSize(640.dp, 400.dp).useDrawerLayout)
        assertTrue(WindowSize(1000.dp, 720.dp).useDrawerLayout)
        assertFalse(WindowSize(1000.dp, 1100.dp).useDrawerLayout)
        assertTrue(WindowSize(1440.dp, 1600.dp).useDrawerLayout)
    }
}
