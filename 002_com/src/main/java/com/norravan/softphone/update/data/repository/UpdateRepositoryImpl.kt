/*
 * Asks the update service for this app build's status and turns the reply into a Status. The
 * source key comes from the build flavor. A timeout gives "network_error". A missing status field,
 * a 404, any other HTTP error except 500, and any other I/O failure all give "not_registered".
 * Exceptions of other kinds propagate to the caller.
 */
package com.norravan.softphone.update.data.repository

import com.norravan.softphone.core.model.app.Sources
import com.norravan.softphone.update.data.network.Api
import com.norravan.softphone.update.domain.model.AppStatuses
import com.norravan.softphone.update.domain.model.Status
import com.norravan.softphone.update.domain.repository.UpdateRepository
import io.ktor.client.plugins.ResponseException
import java.io.IOException
import java.net.SocketTimeoutException

class UpdateRepositoryImpl(private val api: Api) : UpdateRepository {
    override suspend fun getStatus(
        applicationId: String, versionCode: Int
    ): Status {
        return try {
            val response = api.getStatus(
                applicationId, Sources.getSourceFromFlavor().key, versionCode
            )
            // A present but unrecognised status string still yields OK, carrying UNKNOWN.
            response.status?.let { status ->
                Status.OK(AppStatuses.from(status))
            } ?: Status.Error("not_registered")
        } catch (
            e: IOException
        ) {
            if (e is SocketTimeoutException) {
                Status.Error("network_error")
            } else {
                Status.Error("not_registered")
            }
        } catch (e: ResponseException) {
            return when (e.response.status.value) {
                404 -> {/* not registered application */ Status.Error("not_registered")}
                // A server error is reported as OK rather than as an error.
                500 -> Status.OK(AppStatuses.OK)
                else -> Status.Error("not_registered")
            }
        }
    }
}
