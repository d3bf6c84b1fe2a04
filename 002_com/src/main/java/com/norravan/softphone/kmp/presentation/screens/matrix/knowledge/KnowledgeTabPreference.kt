/*
 * Keeps, per window layout, whether the knowledge tab or the feed is chosen, in Compose state so
 * readers recompose on change. load fills the map from storage in one coroutine; select sets it at
 * once and writes in the background. A layout with no entry reads as false, and storage errors
 * other than cancellation are ignored.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.norravan.softphone.core.repository.BackofficeWorkspacePreferencesRepository
import com.norravan.superapp.designsystem.adaptive.WindowLayout

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Per-layout knowledge tab mode, persisted via [BackofficeWorkspacePreferencesRepository].
 */
@Stable
class KnowledgeTabPreference(
  private val repository: BackofficeWorkspacePreferencesRepository,
  private val scope: CoroutineScope,
) {
  private var knowledgeByLayout by mutableStateOf<Map<WindowLayout, Boolean>>(emptyMap())

  fun knowledgeSelected(layout: WindowLayout): Boolean = knowledgeByLayout[layout] ?: false

  fun load() {
    scope.launch {
      for (layout in WindowLayout.entries) {
        try {
          val raw = repository.read(knowledgeTabPreferenceKey(layout))
          // The containsKey check keeps a select made while load runs from being overwritten by
          // the older stored value; a null read leaves the layout unset, and any string other than
          // TAB_KNOWLEDGE counts as feed.
          if (raw != null && !knowledgeByLayout.containsKey(layout)) {
            knowledgeByLayout = knowledgeByLayout + (layout to (raw == TAB_KNOWLEDGE))
          }
        } catch (e: CancellationException) {
          throw e
        } catch (_: Exception) {
          // Best-effort hydration.
        }
      }
    }
  }

  fun select(layout: WindowLayout, knowledge: Boolean) {
    // State changes before the write, so the UI doesn't wait on storage and keeps the choice if
    // the write fails.
    knowledgeByLayout = knowledgeByLayout + (layout to knowledge)
    scope.launch {
      try {
        repository.write(knowledgeTabPreferenceKey(layout), if (knowledge) TAB_KNOWLEDGE else TAB_FEED)
      } catch (e: CancellationException) {
        throw e
      } catch (_: Exception) {
        // Optimistic selection already applied.
      }
    }
  }
}
