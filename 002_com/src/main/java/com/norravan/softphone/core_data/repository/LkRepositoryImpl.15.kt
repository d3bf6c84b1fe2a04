package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.lk.EnvironmentConfig
import com.norravan.softphone.core.model.lk.MainSnapshot
import com.norravan.softphone.core.model.lk.ProfileAvatarUpload
import com.norravan.softphone.core.model.lk.UserSession
import com.norravan.softphone.core.repository.LkRepository
import io.ktor.client.HttpClient
import io.ktor.client.request.forms.FormBuilder
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess

class LkRepositoryImpl(
    private val client: HttpClient,
    internal val environmentConfig: EnvironmentConfig
) : LkRepository {

    private var activeSession: UserSession? = null

    suspend fun uploadProfileAvatar(bytes: ByteArray) {
        // Format is checked before size, so an unsupported file reports the format error even when
        // it is also too large. Both checks throw IllegalArgumentException before any request is
        // sent.
        val format = ProfileAvatarUpload.detectFormat(bytes)
            ?: throw IllegalArgumentException("PROFILE_AVATAR_UNSUPPORTED_FORMAT")
        require(ProfileAvatarUpload.isWithinSizeLimit(bytes)) { "PROFILE_AVATAR_TOO_LARGE" }
        val url = joinUrl(environmentConfig.baseApiUrl, "protected/api/user/avatar")
        val response = client.request(url) {
            method = HttpMethod.Post
            header(HttpHeaders.Accept, "application/json, image/*")
            setBody(
                MultiPartFormDataContent(
                    formData {
                        uploadProfileAvatarPart(bytes = bytes, format = format, formBuilder = this)
                    }
                )
            )
        }
        // An HTML body means the server answered with a page instead of the API.
        val contentType = response.headers[HttpHeaders.ContentType].orEmpty()
        // A 2xx reply with an HTML body also fails, so success needs both a 2xx status and a
        // non-HTML content type. The message carries the status code, for example
        // LK_HTTP_200_PROFILE_AVATAR_UPLOAD.
        if (!response.status.isSuccess() || contentType.contains("text/html", ignoreCase = true)) {
            error("LK_HTTP_${response.status.value}_PROFILE_AVATAR_UPLOAD")
        }
    }

    suspend fun deleteProfileAvatar() {
        val url = joinUrl(environmentConfig.baseApiUrl, "protected/api/user/avatar")
        val response = client.request(url) {
            method = HttpMethod.Delete
            header(HttpHeaders.Accept, "application/json, image/*")
        }
        val contentType = response.headers[HttpHeaders.ContentType].orEmpty()
        // Uses the same success rule as upload: an HTML body fails even on a 2xx status.
        if (!response.status.isSuccess() || contentType.contains("text/html", ignoreCase = true)) {
            error("LK_HTTP_${response.status.value}_PROFILE_AVATAR_DELETE")
        }
    }

    private fun uploadProfileAvatarPart(
        bytes: ByteArray,
        format: ProfileAvatarUpload.Format,
        formBuilder: FormBuilder
    ) {
        formBuilder.append(
            key = "file",
            value = bytes,
            headers = Headers.build {
                append(HttpHeaders.ContentType, format.mediaType)
                // Content type and file name both come from the detected format, so they always
                // agree with the bytes sent.
                append(HttpHeaders.ContentDisposition, "filename=\"${format.fileName}\"")
            }
        )
    }

    private suspend fun refreshSnapshotAfterMutation(): MainSnapshot {
        // Reuses the cached session if there is one. Otherwise it loads a session and caches it,
        // so later mutations skip the load.
        val session = activeSession ?: loadSessionFromAuth("")
        activeSession = session
        return refreshMainSnapshot(session)
    }
}
