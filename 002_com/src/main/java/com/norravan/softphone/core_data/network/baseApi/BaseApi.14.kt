package com.norravan.softphone.core_data.network.baseApi

import androidx.compose.runtime.internal.StabilityInferred
import com.norravan.softphone.core.model.contactCenterClient.FileData
import com.norravan.softphone.core.utils.log
import com.norravan.softphone.core_data.network.baseApi.dto.AddIssueResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.forms.FormBuilder
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.submitFormWithBinaryData
import io.ktor.client.statement.HttpResponse
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import kotlinx.serialization.json.JsonBuilder

@StabilityInferred(parameters = 0)
class BaseApi(
    private val client: HttpClient,
    private val baseUrl: String
) {

    private fun configureLoginJson(json: JsonBuilder) {
        json.ignoreUnknownKeys = true   // если сервер пришлёт лишнее поле
        // Nulls for non-null fields, or unknown enum values, fall back to the property default.
        json.coerceInputValues = true
        json.isLenient = true
    }

    private fun configureIssuesJson(json: JsonBuilder) {
        json.ignoreUnknownKeys = true
        json.coerceInputValues = true
        json.isLenient = true
    }

    /**
     * Создание тикета через multipart/form-data.
     */
    suspend fun addIssue(
        summary: String,
        description: String,
        files: List<FileData>
    ): AddIssueResponse {
        // Only the first 64 characters of the summary, the description length and each file's
        // name, type and size are logged, so the log never holds the full texts or file bytes.
        log.i("BaseApi") {
            "addIssue summary='${summary.take(64)}', " +
                    "descriptionLength=${description.length}, " +
                    "files=${files.map { "${it.name}:${it.mimeType}:${it.bytes.size}" }}"
        }

        val response: HttpResponse = client.submitFormWithBinaryData(
            url = "$baseUrl/api/protected/api/support/jira/v2/issue",
            formData = formData {
                addIssueFormFields(summary, description, files, this)
            }
        )

        // If the body cannot be converted to AddIssueResponse, body() throws and the result is not
        // logged.
        val dto: AddIssueResponse = response.body()
        log.i("BaseApi") {
            "addIssue response ok=${dto.ok}, result=${dto.result}, error=${dto.error}"
        }
        return dto
    }

    private fun addIssueFormFields(
        summary: String,
        description: String,
        files: List<FileData>,
        formBuilder: FormBuilder
    ) {
        formBuilder.append("summary", summary)
        formBuilder.append("description", description)

        // Every file is a separate part under the same key "files". An empty list sends only the
        // two text fields.
        files.forEach { file: FileData ->
            formBuilder.append(
                key = "files",
                value = file.bytes,
                headers = Headers.build {
                    append(HttpHeaders.ContentType, file.mimeType)
                    append(
                        HttpHeaders.ContentDisposition,
                        "form-data; name=\"files\"; filename=\"${file.name}\""
                    )
                }
            )
        }
    }
}
