/*
 * Checks that ringtone paths stored by SettingsDataStoreImpl reach AppSettingsFlow: a store over a
 * new temporary preferences file gives null for ringtoneUri and rbtUri, and after setRingtoneUri
 * the next read carries that path.
 */
package com.norravan.softphone.core_data

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import com.norravan.softphone.core_data.local.dataStore.settingsDataStore.SettingsDataStoreImpl
import com.norravan.softphone.core_data.repository.AppSettingsFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okio.Path.Companion.toPath
import kotlin.io.path.createTempDirectory
import kotlin.test.Test
import kotlin.test.assertEquals

/** The ringtones shown on the personalization screen, as the settings store hands them on. */
class AppSettingsRingtoneTest {
    @Test
    fun `a ringtone never chosen reads as none, a chosen one as its path`() = runBlocking {
        val dir = createTempDirectory("settings-test").toFile()
        // finally deletes the temporary directory even when an assertion throws.
        try {
            val store = SettingsDataStoreImpl(
                PreferenceDataStoreFactory.createWithPath(produceFile = { dir.resolve("s.preferences_pb").absolutePath.toPath() }),
            )
            // first() takes the current settings; a new AppSettingsFlow is built over getSettings
            // for each read.
            val fresh = AppSettingsFlow(store.getSettings()).first()
            assertEquals(listOf(null, null), listOf(fresh.ringtoneUri, fresh.rbtUri))

            store.setRingtoneUri("/home/u/bell.wav")
            assertEquals("/home/u/bell.wav", AppSettingsFlow(store.getSettings()).first().ringtoneUri)
        } finally {
            dir.deleteRecursively()
        }
    }
}
