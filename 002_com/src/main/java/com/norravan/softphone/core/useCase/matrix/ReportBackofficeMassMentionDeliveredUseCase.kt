/*
 * Forwards a mass-mention delivery report to the backoffice rooms repository and hands back its
 * result, passing every argument unchanged and in the same order.
 */
package com.norravan.softphone.core.useCase.matrix

import com.norravan.softphone.core.model.matrix.BackofficeMassMentionDeliveryResult
import com.norravan.softphone.core.repository.BackofficeRoomsRepository

/**
 * No validation happens here, so an empty userIds list or blank text reaches the repository as
 * given.
 */
class ReportBackofficeMassMentionDeliveredUseCase(
    private val repository: BackofficeRoomsRepository,
) {
    /** Reports the users a mass mention event was delivered to. */
    suspend operator fun invoke(
        catalogRoomId: String,
        eventId: String,
        userIds: List<String>,
        departmentName: String,
        text: String,
    ): BackofficeMassMentionDeliveryResult =
        repository.reportMassMentionDelivered(catalogRoomId, eventId, userIds, departmentName, text)
}
