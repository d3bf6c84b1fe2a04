package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.kmp.infrastructure.MatrixNotificationService

/**
 * Function reference to [MatrixNotificationService.claimContactCenterMention]; returns the service's answer
 * for the claimed mention.
 */
internal class ClaimContactCenterMentionRef(private val service: MatrixNotificationService) : suspend (String) -> Boolean {
    /**
     * Suspends the caller until the service answers, and returns its Boolean unchanged.
     */
    override suspend fun invoke(mention: String) = service.claimContactCenterMention(mention)
}
