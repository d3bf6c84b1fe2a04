/*
 * Declares the contact-center operations: paginated dialog and subdialog lists, subdialog
 * messages, sending messages and changing subdialog status, and representation lookups. Each of
 * these suspends and reports its outcome through Result. A separate socket side is opened by
 * connectSocket and closed by disconnectSocket. Two Flows expose the connection state and incoming
 * SocketMessage values.
 */
package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.contactcenter.ContactCenterRepresentation
import com.norravan.softphone.core.model.contactcenter.ContactCenterRepresentationGroup
import com.norravan.softphone.core.model.contactcenter.Dialog
import com.norravan.softphone.core.model.contactcenter.DialogMessage
import com.norravan.softphone.core.model.contactcenter.DialogsWithPagination
import com.norravan.softphone.core.model.contactcenter.SocketMessage
import com.norravan.softphone.core.model.contactcenter.SubdialogStatusAction
import com.norravan.softphone.core.model.contactcenter.SubdialogsQuery
import com.norravan.softphone.core.model.contactcenter.SubdialogsWithPagination
import com.norravan.softphone.core.model.socket.SocketConnectionState
import kotlinx.coroutines.flow.Flow

interface ContactCenterRepository {
    /**
     * The defaults ask for the first page of 30; the next page would pass limit 30 with offset 30.
     */
    suspend fun getMySidebar(limit: Int = 30, offset: Int = 0): Result<DialogsWithPagination>
    suspend fun getSubdialogs(query: SubdialogsQuery): Result<SubdialogsWithPagination>
    /**
     * Takes the dialog id as a String, while sending and status updates identify a subdialog by a
     * Long.
     */
    suspend fun getSubdialogMessages(dialogId: String): Result<List<DialogMessage>>
    suspend fun sendSubdialogMessage(subdialogId: Long, text: String, isMarkdown: Boolean = false): Result<Unit>
    /**
     * Returns a Dialog rather than Unit, so the caller gets a model back after the status action.
     */
    suspend fun updateSubdialogStatus(subdialogId: Long, action: SubdialogStatusAction): Result<Dialog>
    suspend fun getRepresentations(
        limit: Int = 100,
        orderBy: String = "asc",
        filter: String = "group_id||\$eq||null"
    ): Result<List<ContactCenterRepresentation>>
    suspend fun getRepresentationGroups(
        limit: Int = 100,
        offset: Int = 0,
        orderBy: String = "asc",
        relations: String = "representations"
    ): Result<List<ContactCenterRepresentationGroup>>
    fun observeConnectionState(): Flow<SocketConnectionState>
    fun observeSocketMessages(): Flow<SocketMessage>
    suspend fun connectSocket(): Result<Unit>
    suspend fun disconnectSocket(): Result<Unit>
}
