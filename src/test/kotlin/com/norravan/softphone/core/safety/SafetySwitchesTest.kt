/*
 * Covers how SafetySwitches resolves one switch from its layered sources and how SafetyRemoteSync
 * accepts a remote document. SafetySwitches is global state, so reset() clears local overrides and
 * applies an empty remote map after each test. The sync gets lambdas for fetch, current and store
 * that read and write a local record, so each check() can be followed through the stored value.
 */
package com.norravan.softphone.core.safety

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals

class SafetySwitchesTest {
    private val switch = SafetySwitch.MAC_APP_NOTIFIER

    @AfterTest
    fun reset() {
        SafetySwitches.resetAll()
        SafetySwitches.applyRemote(emptyMap())
    }

    @Test
    fun `local beats safe mode, safe mode beats remote, remote beats the default`() {
        assertEquals(SafetySwitchValue(true, SafetySwitchSource.DEFAULT), SafetySwitches.resolve(switch))
        // The unknown key in the same map does not stop the known one from applying.
        SafetySwitches.applyRemote(mapOf(switch.remoteKey to false, "SAFETY_UNKNOWN" to true))
        assertEquals(SafetySwitchValue(false, SafetySwitchSource.REMOTE), SafetySwitches.resolve(switch))
        // Safe mode now outranks the remote false; only its source is asserted here.
        SafetySwitches.setSafeMode(true, reason = "test")
        assertEquals(SafetySwitchSource.SAFE_MODE, SafetySwitches.resolve(switch).source)
        SafetySwitches.setLocal(switch, true)
        assertEquals(SafetySwitchValue(true, SafetySwitchSource.LOCAL), SafetySwitches.resolve(switch))
    }

    @Test
    fun `signed documents of another brand or older than the applied one are not stored`() {
        var stored = SafetySignedRemoteRecord()
        // Builds a schema 1 document on the stable channel that sets this switch to false; only
        // the brand and publishedAt vary.
        fun doc(brand: String, at: String) =
            """{"schema":1,"brand":"$brand","channel":"stable","publishedAt":"$at",""" +
                """"switches":{"${switch.remoteKey}":false}}"""
        var text = ""
        val sync = SafetyRemoteSync(
            scope = CoroutineScope(Dispatchers.Default),
            configured = true,
            expectedBrand = "brand",
            expectedChannel = "stable",
            fetch = { SafetyRemoteFetch.Verified(text) },
            current = { stored },
            store = { stored = it },
            now = { 1_800_000_000_000L },
        )
        text = doc("other", "2026-01-01T00:00:00Z")
        // A brand other than the expected one is rejected as INVALID.
        assertEquals(SafetyRemoteOutcome.INVALID, runBlocking { sync.check() })
        text = doc("brand", "2026-01-02T00:00:00Z")
        // A matching document is stored, with its switch map keyed by SafetySwitch rather than by
        // the remote key.
        assertEquals(SafetyRemoteOutcome.OK, runBlocking { sync.check() })
        assertEquals(mapOf(switch to false), stored.values)
        text = doc("brand", "2026-01-01T00:00:00Z")
        // A document published before the stored one is STALE, and the stored publishedAt keeps
        // the newer instant.
        assertEquals(SafetyRemoteOutcome.STALE, runBlocking { sync.check() })
        assertEquals("2026-01-02T00:00:00Z", stored.publishedAt)
    }
}
