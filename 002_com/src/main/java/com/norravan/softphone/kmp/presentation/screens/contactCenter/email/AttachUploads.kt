/*
 * Uploads picked files strictly one after another, with compose.uploading counting the one in
 * flight: it is raised before each upload and lowered after success or failure. Successes join
 * compose.files and the controller's id list, while a failure publishes a problem and the loop
 * moves on.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.email.AiccEmailComposeFile
import com.norravan.softphone.core.model.aicc.email.AiccEmailComposeState
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeLocalFile
import kotlinx.coroutines.flow.update

/** Push the picked files through the port, one at a time, counting them in / out. */
internal suspend fun AiccEmailComposeController.uploadAttachedFiles(files: List<BackofficeLocalFile>) {
    for (picked in files) {
        // Checked before each file, so a disposed controller starts no further uploads.
        if (disposed) return
        _state.update {
            it.copy(compose = it.compose.copy(uploading = it.compose.uploading + 1))
        }
        val uploaded = ports.uploadFile(picked)
        if (disposed) {
            // torn down mid-upload: drop the file the backend just accepted
            if (uploaded is AiccResult.Success) ports.forget(uploaded.value.fileId)
            // Returns without lowering uploading, so the state of a disposed controller is left
            // untouched.
            return
        }
        when (uploaded) {
            is AiccResult.Success -> {
                // The this. prefix is needed because the local uploaded shadows the controller's
                // property.
                this.uploaded += uploaded.value.fileId
                _state.update { state ->
                    state.copy(
                        compose =
                            state.compose.copy(
                                files = state.compose.files + uploaded.value,
                                uploading = state.compose.uploading - 1,
                            ),
                    )
                }
            }
            is AiccResult.Failure ->
                _state.update {
                    // Bumping problemSerial makes each failure a new state value, even when the
                    // same file fails twice.
                    it.copy(
                        compose = it.compose.copy(uploading = it.compose.uploading - 1),
                        problem =
                            AiccEmailProblem.Upload(
                                failure = uploaded.failure,
                                fileName = picked.name,
                            ),
                        problemSerial = it.problemSerial + 1L,
                    )
                }
        }
    }
}
