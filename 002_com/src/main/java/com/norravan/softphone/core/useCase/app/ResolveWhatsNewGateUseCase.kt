package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.repository.AppRepository
import com.norravan.softphone.core.utils.isFreshInstall

/**
 * Decides whether to present the "What's New" panel for the current release,
 * returning `true` only when the last seen version is lower than the current one.
 *
 * On a fresh install [markSeen] silently records the current version and the
 * panel is skipped.
 */
class ResolveWhatsNewGateUseCase(
    private val appRepository: AppRepository,
) {
    suspend fun shouldShow(currentVersion: Int): Boolean {
        if (isFreshInstall()) {
            // The Result of markSeen is ignored, so the function returns false even if the write
            // fails.
            markSeen(currentVersion)
            return false
        }
        // A missing record counts as 0, so any positive version shows the panel. For example, last
        // seen 4 and current 5 gives true, while 5 and 5 gives false.
        val lastSeen = appRepository.getLastSeenWhatsNewVersion() ?: 0
        return lastSeen < currentVersion
    }

    suspend fun markSeen(currentVersion: Int): Result<Unit> =
        appRepository.setLastSeenWhatsNewVersion(currentVersion)
}
