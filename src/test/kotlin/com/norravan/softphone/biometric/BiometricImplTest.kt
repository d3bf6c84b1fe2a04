/*
 * Runs the desktop biometric on the test host and checks that it reports FAILED when no verifier
 * is present, then checks that cleanup returns it to DEFAULT.
 */
package com.norravan.softphone.biometric

import com.norravan.softphone.core.service.biometric.BiometricStates
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse

class BiometricImplTest {
    @Test
    fun `without Windows Hello the prompt ends in FAILED, so login falls back to the password`() = runBlocking {
        val biometric = BiometricFactory().create()
        // This assumes the host has no Windows Hello; on a machine where it is available this
        // check fails.
        assertFalse(biometric.isAvailable())
        biometric.init()
        assertEquals(
            BiometricStates.FAILED,
            withTimeout(10_000) { biometric.state.first { it != BiometricStates.DEFAULT } },
        )
        biometric.cleanup()
        // cleanup sets DEFAULT at once, so the value can be read right away without waiting on the
        // flow.
        assertEquals(BiometricStates.DEFAULT, biometric.state.value)
    }
}
