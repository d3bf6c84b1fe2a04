/*
 * Stores the manual SIP flag in a preferences DataStore backed by a temp file, reads it back
 * through AppSettingsFlow, and checks that availableMoreItems offers the manual SIP accounts entry
 * only when the flag is on.
 */
package com.norravan.softphone.kmp.presentation.screens.manualSip

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import com.norravan.softphone.core_data.local.dataStore.settingsDataStore.SettingsDataStoreImpl
import com.norravan.softphone.core_data.repository.AppSettingsFlow
import com.norravan.softphone.kmp.presentation.screens.more.MoreItems
import com.norravan.softphone.kmp.presentation.screens.more.availableMoreItems
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okio.Path.Companion.toPath
import kotlin.io.path.createTempDirectory
import kotlin.test.Test
import kotlin.test.assertEquals

/** The manual SIP flag as the developer screen stores it, and the settings entry it opens. */
class ManualSipFlagTest {
    /**
     * Every other input is fixed, so only the manual SIP flag can change the item list.
     */
    private fun items(manualSip: Boolean) = availableMoreItems(
        userCoreRoles = null, verificationStatus = null, isRoamingCalcEnabled = true, isManualSipEnabled = manualSip,
        isSuperAppEnabled = false, isKompaas = false, isDesktop = true,
    )

    @Test
    fun `the stored manual SIP flag is read back and offers the manual SIP accounts entry`() = runBlocking {
        val dir = createTempDirectory("settings-test").toFile()
        try {
            val store = SettingsDataStoreImpl(
                PreferenceDataStoreFactory.createWithPath(produceFile = { dir.resolve("s.preferences_pb").absolutePath.toPath() }),
            )
            // A fresh store reads the flag as false before anything is written.
            assertEquals(false, AppSettingsFlow(store.getSettings()).first().isManualSipEnabled)
            store.setManualSipEnabled(true)
            val enabled = AppSettingsFlow(store.getSettings()).first().isManualSipEnabled
            assertEquals(true, enabled)

            // Both the read-back value and false go through items, and the entry is expected only
            // for true.
            assertEquals(listOf(true, false), listOf(enabled, false).map { MoreItems.MANUAL_SIP_ACCOUNTS in items(it) })
        } finally {
            // The temp directory holds the DataStore file and is removed whatever the outcome.
            dir.deleteRecursively()
        }
    }
}
