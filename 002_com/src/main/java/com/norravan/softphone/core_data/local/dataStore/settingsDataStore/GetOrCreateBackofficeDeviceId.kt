/*
 * Resolves the backoffice device id inside a preferences edit, returning it through the holder's
 * element instead of a return value.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.MutablePreferences

import com.norravan.softphone.core.utils.ParcelUuid

import kotlin.jvm.internal.Ref

// Keeps a stored valid id, otherwise generates and stores a new one.
internal fun MutablePreferences.getOrCreateBackofficeDeviceId(
    deviceId: Ref.ObjectRef<String?>
) {
    // A stored id that fails the validity check counts as absent and gets replaced below.
    deviceId.element = this[SettingsDataStoreImpl.BACKOFFICE_DEVICE_ID_KEY]
        ?.takeIf { SettingsDataStoreImpl.isValidBackofficeDeviceId(it) }
    if (deviceId.element == null) {
        deviceId.element = "app-" + ParcelUuid.randomUUID()
        set(SettingsDataStoreImpl.BACKOFFICE_DEVICE_ID_KEY, requireNotNull(deviceId.element))
    }
}
