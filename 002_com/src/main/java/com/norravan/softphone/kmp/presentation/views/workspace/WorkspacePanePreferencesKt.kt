@file:JvmName("WorkspacePanePreferencesKt")

package com.norravan.softphone.kmp.presentation.views.workspace

/** Debounce window for persisting pane state mutations. */
internal const val WORKSPACE_PREFERENCE_WRITE_DEBOUNCE_MS = 300L
