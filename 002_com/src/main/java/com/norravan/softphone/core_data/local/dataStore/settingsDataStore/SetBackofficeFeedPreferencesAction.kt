/*
 * Writes backoffice feed settings into MutablePreferences as a suspend transform. Each value is
 * checked against the allowed sets in SettingsDataStoreImpl, and a fixed default is stored when
 * the value is not allowed.
 */
package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

import androidx.datastore.preferences.core.MutablePreferences
import com.norravan.softphone.core.model.matrix.BackofficeFeedPreferences

internal class SetBackofficeFeedPreferencesAction(
    private val preferences: BackofficeFeedPreferences,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(values: MutablePreferences) {
        // A section outside BACKOFFICE_FEED_SECTIONS is stored as "in-people", and an addressing
        // value outside BACKOFFICE_FEED_ADDRESSING is stored as "all".
        values[SettingsDataStoreImpl.BACKOFFICE_FEED_SECTION_KEY] = preferences.section.takeIf { section ->
            section in SettingsDataStoreImpl.BACKOFFICE_FEED_SECTIONS
        } ?: "in-people"
        values[SettingsDataStoreImpl.BACKOFFICE_FEED_ADDRESSING_KEY] = preferences.addressing.takeIf { addressing ->
            addressing in SettingsDataStoreImpl.BACKOFFICE_FEED_ADDRESSING
        } ?: "all"

        // Every filter section gets a key. A missing or disallowed filter becomes "all", and map
        // entries for other sections are ignored.
        SettingsDataStoreImpl.BACKOFFICE_FEED_FILTER_SECTIONS.forEach { section ->
            values[SettingsDataStoreImpl.backofficeFeedFilterKey(section)] = preferences.filtersBySection[section]
                ?.takeIf { filter -> filter in SettingsDataStoreImpl.BACKOFFICE_FEED_FILTERS }
                ?: "all"
        }

        SettingsDataStoreImpl.BACKOFFICE_FEED_REACTION_SECTIONS.forEach { section ->
            val key = SettingsDataStoreImpl.backofficeFeedReactionKey(section)
            // A required section is stored as true. Any other section has its key removed rather
            // than set to false.
            if (section in preferences.reactionRequiredSections) {
                values[key] = true
            } else {
                values.remove(key)
            }
        }
    }
}
