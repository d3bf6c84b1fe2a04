/*
 * Loads, replaces and deletes the user's avatar through the repository, exposing progress, bytes
 * and a one-shot notice through a single state flow. Loads run in a cancellable job, while
 * choosePhoto and removePhoto set isBusy, which blocks new loads and further save or remove calls
 * until it clears. Saves and removals cancel any pending load so its late result cannot overwrite
 * the freshly re-read bytes. Results are published to the shared store under the user id last
 * passed to load.
 */
package com.norravan.softphone.kmp.presentation.screens.profileNew

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.model.lk.ProfileAvatarUpload
import com.norravan.softphone.core.repository.LkRepository
import com.norravan.softphone.kmp.presentation.screens.tickets.data.FilePickerHelper
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Avatar management for the profile screen.
 *
 * Loaded and refreshed photo bytes are published to [ProfileAvatarStore]
 * (keyed by user) so other screens can show them without a re-fetch.
 */
class ProfileAvatarVM(
    private val repository: LkRepository,
    private val filePickerHelper: FilePickerHelper,
    private val sharedAvatar: ProfileAvatarStore,
) : ViewModel() {

    private val _state = MutableStateFlow(ProfileAvatarState())
    val state: StateFlow<ProfileAvatarState> = _state.asStateFlow()

    private var loadJob: Job? = null
    /**
     * Set by load even when a save is running and the load itself is skipped; publishShared reads
     * it.
     */
    private var ownerId: String? = null

    /** Load (or reload) the photo for [userId]; skipped while a save is running. */
    fun load(userId: String) {
        ownerId = userId
        if (_state.value.isBusy) return
        // Cancelling the previous load means only the most recent request writes bytes into the
        // state.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _state.update { it.copy(isLoading = true, notice = null) }
            // The catch also yields null, so this flag lets the notice reflect only a thrown
            // failure.
            var errored = false
            val bytes = try {
                repository.getProfileAvatar()
            } catch (e: CancellationException) {
                // Rethrowing keeps a cancelled load from being reported as LOAD_FAILED.
                throw e
            } catch (e: Exception) {
                errored = true
                null
            }
            // On failure bytes become null, clearing any previous photo; on success an existing
            // notice is kept.
            _state.update {
                it.copy(
                    bytes = bytes,
                    isLoading = false,
                    notice = if (errored) ProfileAvatarNotice.LOAD_FAILED else it.notice,
                )
            }
            // A null result leaves the shared store untouched, whereas publishShared forwards
            // null.
            if (bytes != null) sharedAvatar.publish(userId, bytes)
        }
    }

    /** Pick → validate → upload → re-read the photo. */
    fun choosePhoto() {
        if (_state.value.isBusy) return
        viewModelScope.launch {
            _state.update { it.copy(isBusy = true, notice = null) }
            try {
                // Only the first picked file is used; if nothing is picked, the flow ends and
                // finally clears isBusy.
                val picked = filePickerHelper.pickFiles(false).firstOrNull()
                if (picked != null) {
                    // Reading runs on the IO dispatcher so large files do not block the main
                    // thread.
                    val bytes = withContext(Dispatchers.IO) { picked.platformFile.readBytes() }
                    when {
                        // Format is checked before size, so a file failing both reports
                        // UNSUPPORTED_FORMAT.
                        ProfileAvatarUpload.detectFormat(bytes) == null ->
                            _state.update { it.copy(notice = ProfileAvatarNotice.UNSUPPORTED_FORMAT) }
                        !ProfileAvatarUpload.isWithinSizeLimit(bytes) ->
                            _state.update { it.copy(notice = ProfileAvatarNotice.TOO_LARGE) }
                        else -> {
                            // The cancelled load never reaches its own isLoading reset, so the
                            // next line clears it.
                            loadJob?.cancel()
                            _state.update { it.copy(isLoading = false) }
                            repository.uploadProfileAvatar(bytes)
                            // The state and the store get the bytes re-read after the upload. If
                            // the upload succeeds but this read throws, the notice is FAILED.
                            val newBytes = repository.getProfileAvatar()
                            publishShared(newBytes)
                            _state.update {
                                it.copy(bytes = newBytes, notice = ProfileAvatarNotice.SAVED)
                            }
                        }
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _state.update { it.copy(notice = ProfileAvatarNotice.FAILED) }
            } finally {
                // Runs on success, failure and cancellation, so isBusy can never stay set.
                _state.update { it.copy(isBusy = false) }
            }
        }
    }

    /** Remove the photo, then re-read it. */
    fun removePhoto() {
        if (_state.value.isBusy) return
        viewModelScope.launch {
            _state.update { it.copy(isBusy = true, notice = null) }
            try {
                loadJob?.cancel()
                _state.update { it.copy(isLoading = false) }
                repository.deleteProfileAvatar()
                // If this read returns null, that null is stored and published.
                val newBytes = repository.getProfileAvatar()
                publishShared(newBytes)
                _state.update {
                    it.copy(bytes = newBytes, notice = ProfileAvatarNotice.REMOVED)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _state.update { it.copy(notice = ProfileAvatarNotice.FAILED) }
            } finally {
                _state.update { it.copy(isBusy = false) }
            }
        }
    }

    fun clearNotice() = _state.update { it.copy(notice = null) }

    /**
     * Does nothing until load has recorded a user id.
     */
    private fun publishShared(photo: ByteArray?) {
        ownerId?.let { sharedAvatar.publish(it, photo) }
    }
}
