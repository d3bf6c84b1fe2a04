/*
 * Holds a subdialog's id plus nullable name, operator, queue, state, status and external id, with
 * none defaulted.
 */
package com.norravan.softphone.core.model.contactcenter

data class SocketSubdialog(
    val id: Long,
    val displayName: String?,
    val operatorId: Long?,
    val queueId: Long?,
    val state: String?,
    val status: String?,
    val externalId: String?,
)
