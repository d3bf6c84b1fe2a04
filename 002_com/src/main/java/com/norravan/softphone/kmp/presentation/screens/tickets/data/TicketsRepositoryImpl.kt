/*
 * Turns the ticket (issue) calls of BaseApi into Result values: listing tickets, changing a
 * ticket's status, and creating a ticket with file attachments. Each method catches exceptions
 * from the call and returns them as Result.failure instead of letting them propagate. A response
 * whose ok flag is false also becomes a failure, carrying the server's error text where one is
 * used, or else a fixed fallback string.
 */
package com.norravan.softphone.kmp.presentation.screens.tickets.data

import com.norravan.softphone.core.model.contactCenterClient.FileData
import com.norravan.softphone.core.utils.log
import com.norravan.softphone.core_data.network.baseApi.BaseApi
import com.norravan.softphone.core_data.network.baseApi.dto.UpdateIssueStatusBody
import com.norravan.softphone.kmp.presentation.screens.tickets.model.AddTicketParam
import com.norravan.softphone.kmp.presentation.screens.tickets.model.Ticket
import com.norravan.softphone.kmp.presentation.screens.tickets.model.UpdatedTicketParam

class TicketsRepositoryImpl(private val baseApi: BaseApi) : TicketsRepository {

    override suspend fun getTickets(): Result<List<Ticket>> {
        return try {
            val resp = baseApi.getIssues()
            log.i("TicketsRepository") { "getTickets ok=${resp.ok}, count=${resp.result.size}" }
            if (!resp.ok) {
                log.e("TicketsRepository") { "getTickets ok=false error=${resp.error}" }
                // Returning here leaves the function from inside try, so the list is never mapped;
                // a null error becomes "server_error".
                return Result.failure(Exception(resp.error ?: "server_error"))
            }
            Result.success(resp.result.map { it.toTicket() })
        } catch (e: Exception) {
            log.e("TicketsRepository") { "getTickets exception: ${e.message}" }
            // An exception with a null message becomes "failed".
            Result.failure(Exception(e.message ?: "failed"))
        }
    }

    override suspend fun updateTicketStatus(updatedTicket: UpdatedTicketParam): Result<Boolean> {
        return try {
            val resp = baseApi.updateIssueStatus(
                updatedTicket.ticketName,
                UpdateIssueStatusBody(updatedTicket.ticketStatusName)
            )
            // Server error text is dropped, so every failure from this method carries only
            // "failed".
            if (resp.ok) Result.success(true) else Result.failure(Exception("failed"))
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun addTicket(issue: AddTicketParam): Result<Boolean> {
        return try {
            // All attachment bytes are read into memory before sending; a read error falls to the
            // catch below.
            val files =
                issue.attachments.map { FileData(it.name, it.platformFile.readBytes(), it.mimeType) }
            // Logs at most 64 summary characters and each attachment as name:mimeType:byteCount.
            log.i("TicketsRepository") { "addTicket summary='${issue.summary.take(64)}', attachments=${files.map { "${it.name}:${it.mimeType}:${it.bytes.size}" }}" }
            val resp = baseApi.addIssue(issue.summary, issue.description, files)
            log.i("TicketsRepository") { "addTicket result ok=${resp.ok}, result=${resp.result}, error=${resp.error}" }
            // Callers can match the message "notSupportedFileExtensions" to tell an unsupported
            // file type apart from other errors.
            if (!resp.ok && resp.error == "notSupportedFileExtensions")
                Result.failure(Exception("notSupportedFileExtensions"))
            else if (resp.ok) Result.success(true)
            else Result.failure(Exception(resp.error ?: resp.result ?: "failed"))
        } catch (e: Exception) {
            log.e("TicketsRepository") { "addTicket exception: ${e.message}" }
            Result.failure(Exception(e.message ?: "failed"))
        }
    }
}
