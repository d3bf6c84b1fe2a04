package com.norravan.softphone.core_data.local.dataStore.settingsDataStore

private const val SETTINGS = "settings"
