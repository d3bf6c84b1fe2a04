/*
 * Loads RemoteConfigJVM from a given environment map and checks the values it ends up with. The
 * load helper starts loading, then waits up to ten seconds for the fetching status flow to leave
 * LOADING. It returns the config with that final status, and each test closes the config itself.
 */
package com.norravan.softphone.remote_config

import com.norravan.softphone.core.services.remoteConfig.FetchingStatuses
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class RemoteConfigJVMTest {
    private fun load(env: Map<String, String>): Pair<RemoteConfigJVM, FetchingStatuses> = runBlocking {
        // env::get makes the map the only environment the config reads; a key that is absent reads
        // as null.
        val config = RemoteConfigJVM(environment = env::get)
        config.loadConfig()
        val status = withTimeout(10_000) {
            config.getConfig().remoteConfigFetchingStatus.first { it != FetchingStatuses.LOADING }
        }
        config to status
    }

    @Test
    fun `env JSON template and flat keys load, SOFTPHONE_RC_ overrides win, safety keys parse`() {
        val (config, status) = load(
            mapOf(
                "SOFTPHONE_REMOTE_CONFIG_JSON" to """
                    {"parameters": {"IS_QR_LOGIN_ENABLED": {"defaultValue": {"value": "true"}},
                                    "IS_NEW_YEAR": {"defaultValue": {"value": "true"}}},
                     "IS_NEW_YEAR": false,
                     "KOMPAAS_BO_MATRIX_BASE_URL": " https://bo.example ",
                     "SAFETY_WINDOWS_TOAST_HOST": "off",
                     "UNKNOWN_KEY": true}
                """,
                "SOFTPHONE_RC_IS_QR_LOGIN_ENABLED" to "false",
                "SOFTPHONE_RC_ESIA_ENABLE" to "TRUE",
            ),
        )
        val data = config.getConfig()
        assertEquals(FetchingStatuses.SUCCESSFUL, status)
        // IS_NEW_YEAR is true in the parameters template but false as a flat key, and the flat
        // value is the one that is kept.
        assertFalse(data.isNewYear)
        // The SOFTPHONE_RC_ variable's "false" beats the template's "true".
        assertFalse(data.isQrLoginEnabled)
        // "TRUE" in upper case still parses as true.
        assertTrue(data.isEsiaEnable)
        // The spaces around the URL are trimmed.
        assertEquals("https://bo.example", data.kompaasBoMatrixBaseUrl)
        // No source gives this key, yet it reads true.
        assertTrue(data.isRoamingCalc2Enabled)
        // Only the SAFETY_ key appears here, with "off" read as false; UNKNOWN_KEY is dropped.
        assertEquals(mapOf("SAFETY_WINDOWS_TOAST_HOST" to false), config.getSafetySwitchValues())
        config.close()
    }

    @Test
    fun `a configured source with no known key is an ERROR and keeps the defaults`() {
        val (config, status) = load(mapOf("SOFTPHONE_REMOTE_CONFIG_JSON" to """{"OTHER": true}"""))
        // None of the recognised keys is present, so the status is ERROR, and the next two asserts
        // show the values that stay in place.
        assertEquals(FetchingStatuses.ERROR, status)
        assertTrue(config.getConfig().isLegacyA2pSmsSendEnabled)
        assertFalse(config.getConfig().isEsiaEnable)
        config.close()
    }
}
