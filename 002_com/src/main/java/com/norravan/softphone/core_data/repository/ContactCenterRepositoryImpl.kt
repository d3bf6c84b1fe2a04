/*
 * Implements the contact center repository by forwarding each call either to the REST API client
 * or to the socket client, and turning transport objects into domain models with mapper
 * extensions. The REST methods build a request body or query map, call the API, check the
 * response's ok flag where present, and report the outcome as a Result instead of throwing. The
 * socket methods only delegate: incoming events are mapped to SocketMessage, while connection
 * state, connect and disconnect come straight from the client. The two clients are injected and no
 * state is held between calls.
 */
package com.norravan.softphone.core_data.repository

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
import com.norravan.softphone.core.repository.ContactCenterRepository
import com.norravan.softphone.core_data.mappers.toDialog
import com.norravan.softphone.core_data.mappers.toRepresentationGroups
import com.norravan.softphone.core_data.mappers.toRepresentations
import com.norravan.softphone.core_data.mappers.toSubdialogsWithPagination
import com.norravan.softphone.core_data.mappers.toDialogsWithPagination
import com.norravan.softphone.core_data.mappers.toMessages
import com.norravan.softphone.core_data.network.contactCenterApi.ContactCenterApi
import com.norravan.softphone.core_data.network.contactCenterApi.dto.GetMySidebarBody
import com.norravan.softphone.core_data.network.contactCenterApi.dto.GetMySidebarFilters
import com.norravan.softphone.core_data.network.contactCenterApi.dto.SendSubdialogMessageRequest
import com.norravan.softphone.core_data.network.contactCenterApi.dto.SubdialogFilter
import com.norravan.softphone.core_data.network.contactCenterApi.dto.UpdateSubdialogStatusRequest
import com.norravan.softphone.core_data.socketio.SocketClient
import com.norravan.softphone.core_data.socketio.toSocketMessage
import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.Clock
import kotlin.time.Duration.Companion.days
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

/**
 * Both dependencies are constructor-injected and shared by every call, so socket observers and
 * REST requests use the same client instances.
 */
class ContactCenterRepositoryImpl(
    private val contactCenterApi: ContactCenterApi,
    private val contactCenterSocketClient: SocketClient,
) : ContactCenterRepository {

    override suspend fun getMySidebar(
        limit: Int,
        offset: Int,
    ): Result<DialogsWithPagination> {
        // The window is recomputed on every call from the current instant, so two page requests
        // made at different times cover slightly different ranges.
        val (dateFrom, dateTo) = pastWeekDateRangeIso()
        // Arguments are positional, so their order must match GetMySidebarBody's constructor; the
        // subdialog filter holds the single value "telephony", and the three trailing booleans are
        // fixed.
        val body = GetMySidebarBody(
            GetMySidebarFilters(
                SubdialogFilter(listOf("telephony")),
            ),
            limit,
            offset,
            dateFrom,
            dateTo,
            false,
            true,
            true,
        )
        // There is no ok check here, and runCatching turns any exception from the API call or the
        // mapper into a failure.
        return runCatching { contactCenterApi.getMySidebar(body).toDialogsWithPagination() }
    }

    /**
     * Like the sidebar, this method wraps the call and the mapping in runCatching without an ok
     * check.
     */
    override suspend fun getSubdialogMessages(dialogId: String): Result<List<DialogMessage>> =
        runCatching { contactCenterApi.getSubdialogMessages(dialogId).toMessages() }

    override suspend fun getSubdialogs(query: SubdialogsQuery): Result<SubdialogsWithPagination> =
        try {
            // Null pagination fields are left out of the map rather than sent as empty values.
            // extras are added last, so a key such as "limit" in extras overwrites the typed
            // value.
            val queryParams = buildMap {
                query.limit?.let { put("limit", it.toString()) }
                query.offset?.let { put("offset", it.toString()) }
                query.orderBy?.let { put("orderBy", it) }
                query.sortBy?.let { put("sortBy", it) }
                putAll(query.extras)
            }
            val dto = contactCenterApi.getSubdialogs(
                fields = query.fields,
                relations = query.relations,
                filters = query.filters,
                query = queryParams,
            )
            // A false ok flag throws IllegalStateException, which the catch below turns into
            // Result.failure.
            check(dto.ok) { "get_subdialogs not ok" }
            val parsed = dto.toSubdialogsWithPagination()
            // Fall back to the requested pagination when the response omits it.
            val effectiveLimit = parsed.limit ?: query.limit
            val effectiveOffset = parsed.offset ?: query.offset
            // hasMore is estimated only when the server gives no total count. With a limit of 20,
            // a page of 20 items gives true and 15 gives false. When a total count exists or no
            // limit is known, hasMore stays null.
            Result.success(
                parsed.copy(
                    limit = effectiveLimit,
                    offset = effectiveOffset,
                    hasMore = if (parsed.totalCount == null && effectiveLimit != null) {
                        parsed.items.size >= effectiveLimit
                    } else {
                        null
                    },
                ),
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown before the Throwable branch so coroutine cancellation still
            // propagates. If the branches were swapped, it would be reported as an ordinary
            // failure.
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun sendSubdialogMessage(
        subdialogId: Long,
        text: String,
        isMarkdown: Boolean,
    ): Result<Unit> =
        try {
            val dto = contactCenterApi.sendSubdialogMessage(
                subdialogId = subdialogId,
                body = SendSubdialogMessageRequest(text = text, isMarkdown = isMarkdown),
            )
            // The request's own reply is used only for its ok flag, and success carries no data.
            check(dto.ok) { "send_subdialog_message not ok" }
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun updateSubdialogStatus(
        subdialogId: Long,
        action: SubdialogStatusAction,
    ): Result<Dialog> =
        try {
            val dto = contactCenterApi.updateSubdialogStatus(
                body = UpdateSubdialogStatusRequest(
                    action = action.wireValue,
                    subdialogId = subdialogId,
                ),
            )
            // The check requires a returned dialog as well as ok. Because check narrows the
            // condition, the next line can use updated as non-null.
            check(dto.ok && dto.updated != null) { "update_subdialog_status not ok" }
            Result.success(dto.updated.toDialog())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun getRepresentations(
        limit: Int,
        orderBy: String,
        filter: String,
    ): Result<List<ContactCenterRepresentation>> =
        try {
            // Limit, ordering and filter strings are passed to the API unchanged, with no
            // validation here.
            val dto = contactCenterApi.getRepresentations(
                limit = limit,
                orderBy = orderBy,
                filter = filter,
            )
            check(dto.ok) { "get_representations not ok" }
            Result.success(dto.toRepresentations())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun getRepresentationGroups(
        limit: Int,
        offset: Int,
        orderBy: String,
        relations: String,
    ): Result<List<ContactCenterRepresentationGroup>> =
        try {
            // As with representations, paging and relation strings go to the API as given, and an
            // ok check guards the mapping.
            val dto = contactCenterApi.getRepresentationGroups(
                limit = limit,
                offset = offset,
                orderBy = orderBy,
                relations = relations,
            )
            check(dto.ok) { "get_representation_groups not ok" }
            Result.success(dto.toRepresentationGroups())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * The conversion runs for each event as it is collected, and no events are buffered here.
     */
    override fun observeSocketMessages(): Flow<SocketMessage> =
        contactCenterSocketClient.events.map { it.toSocketMessage() }

    /**
     * The client's StateFlow is returned directly, so a new collector first receives the current
     * state.
     */
    override fun observeConnectionState(): StateFlow<SocketConnectionState> =
        contactCenterSocketClient.connectionState

    /**
     * The Result from the client is passed on unchanged, as it is for disconnect.
     */
    override suspend fun connectSocket(): Result<Unit> = contactCenterSocketClient.connect()

    override suspend fun disconnectSocket(): Result<Unit> = contactCenterSocketClient.disconnect()

    /**
     * Instant.toString gives ISO-8601 text in UTC. The pair is ordered with the start, exactly
     * seven days of 24 hours before now, first and the current instant second.
     */
    private fun pastWeekDateRangeIso(): Pair<String, String> {
        val now = Clock.System.now()
        val weekAgo = now - 7.days
        return weekAgo.toString() to now.toString()
    }
}
