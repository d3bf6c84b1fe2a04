/*
 * Checks the file names that variantsFor gives a shot. Compact, medium and expanded come in that
 * order, each light then dark, and hiDpi adds two 4k names after those six.
 */
package com.norravan.superapp.screenshots

import kotlin.test.Test
import kotlin.test.assertEquals

class ShotVariantsTest {
    @Test
    fun `a shot gives one PNG per size and theme, the 4k size only when it asks for hiDpi`() {
        val plain = shot("auth", "auth-splash") {}
        assertEquals(
            listOf(
                "auth-splash__compact__light.png", "auth-splash__compact__dark.png",
                "auth-splash__medium__light.png", "auth-splash__medium__dark.png",
                "auth-splash__expanded__light.png", "auth-splash__expanded__dark.png",
            ),
            variantsFor(plain).map { it.fileName(plain) },
        )
        val hiDpi = shot("auth", "auth-login-empty", hiDpi = true) {}
        assertEquals(
            listOf("auth-login-empty__4k__light.png", "auth-login-empty__4k__dark.png"),
            variantsFor(hiDpi).map { it.fileName(hiDpi) }.drop(6),
        )
    }
}
