/*
 * Stored tab values and the storage key per layout: contextTab. followed by the layout name in
 * lowercase.
 */
@file:JvmName("KnowledgeTabPreferenceKt")

package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import com.norravan.superapp.designsystem.adaptive.WindowLayout

internal const val TAB_KNOWLEDGE = "knowledge"

internal const val TAB_FEED = "feed"

fun knowledgeTabPreferenceKey(layout: WindowLayout): String =
  "contextTab.${layout.name.lowercase()}"
