/*
 * Saves each given post-call transcription cache through the view model's save use case, in list
 * order.
 */
package com.norravan.softphone.kmp.presentation.screens.activeCall

import com.norravan.softphone.core.model.transcript.PostCallTranscriptionCache
import kotlinx.coroutines.CoroutineScope

internal class CachePersistenceBlock(
  private val cachesToSave: List<PostCallTranscriptionCache>,
  private val vm: ActiveCallVM,
) {
  suspend operator fun CoroutineScope.invoke() {
    cachesToSave.forEach { cache ->
      runCatching {
        vm.savePostCallTranscriptionCacheUseCase(cache)
      }
    }
  }
}
