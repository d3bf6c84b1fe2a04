/*
 * Checks that loadIconImages returns the window icon in seven widths, from 16 to 256 pixels, in
 * ascending order.
 */
package com.norravan.softphone.kmp.desktop

import kotlin.test.Test
import kotlin.test.assertEquals

class DesktopIconsTest {
    @Test
    fun `window icon loads from the classpath in every size`() {
        assertEquals(listOf(16, 24, 32, 48, 64, 128, 256), loadIconImages().map { it.getWidth(null) })
    }
}
