/*
 * Wraps the backend's authentication, account, user-profile and support-ticket HTTP endpoints as
 * suspend functions over one shared Ktor HttpClient. Each method joins its path to baseUrl, sends
 * a single request and either returns the raw HttpResponse or decodes the body into a DTO. JSON
 * bodies are passed as DTOs to setBody. A few methods read the body as text, check the status
 * themselves and decode with a local Json instance; the others decode straight away with body().
 * The class keeps no state between calls, so callers drive any multi-step sequence, such as
 * starting and then finishing a phone change.
 */
package com.norravan.softphone.core_data.network.baseApi

import com.norravan.softphone.core_data.network.baseApi.dto.AuthorizationBody
import com.norravan.softphone.core_data.network.baseApi.dto.SetOrgTypeBody
import com.norravan.softphone.core_data.network.baseApi.dto.SetOrgTypeResponse
import com.norravan.softphone.core_data.network.baseApi.dto.SetPasswordBody
import com.norravan.softphone.core_data.network.baseApi.dto.SetPasswordResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType
import com.norravan.softphone.core_data.network.baseApi.dto.CommonRegistrationResponse
import com.norravan.softphone.core_data.network.baseApi.dto.RegistrationEmailBody
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import com.norravan.softphone.core_data.network.baseApi.dto.ConfirmAuthorizationBody
import com.norravan.softphone.core_data.network.baseApi.dto.ConfirmAuthorizationResponse
import com.norravan.softphone.core_data.network.baseApi.dto.RegistrationConfirmBody
import com.norravan.softphone.core.network.RemoteHttpException
import com.norravan.softphone.core_data.network.baseApi.dto.ResendCodeResponse
import com.norravan.softphone.core_data.network.baseApi.dto.ResetPasswordResponse
import com.norravan.softphone.core_data.network.baseApi.dto.UpdateAccountAuthDtoResponse
import com.norravan.softphone.core_data.network.baseApi.dto.decodeUpdateAccountAuthResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import com.norravan.softphone.core_data.network.baseApi.dto.LoginOnAnotherDeviceBody
import com.norravan.softphone.core_data.network.baseApi.dto.LoginOnAnotherDeviceResponse
import com.norravan.softphone.core_data.network.baseApi.dto.TotpKeyResponse
import com.norravan.softphone.core_data.network.baseApi.dto.QrLoginBody
import com.norravan.softphone.core_data.network.baseApi.dto.QrLoginResponse
import com.norravan.softphone.core_data.network.baseApi.dto.TotpActivateBody
import com.norravan.softphone.core_data.network.baseApi.dto.TotpActivateResponse
import io.ktor.client.request.header
import kotlinx.serialization.json.Json
import com.norravan.softphone.core_data.network.baseApi.dto.GetAuthInfoResponse
import com.norravan.softphone.core_data.network.baseApi.dto.GetUserInfoResponse
import io.ktor.http.HttpHeaders
import io.ktor.http.content.TextContent
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import com.norravan.softphone.core_data.network.baseApi.dto.UpdateEmailBody
import com.norravan.softphone.core_data.network.baseApi.dto.UpdateEmailResponse
import io.ktor.client.request.url
import com.norravan.softphone.core_data.network.baseApi.dto.ConfirmPhoneBody
import com.norravan.softphone.core_data.network.baseApi.dto.ConfirmPhoneResponse
import com.norravan.softphone.core_data.network.baseApi.dto.UpdatePhoneBody
import com.norravan.softphone.core_data.network.baseApi.dto.UpdatePhoneResponse
import com.norravan.softphone.core_data.network.baseApi.dto.Change2FaChannelBody
import com.norravan.softphone.core_data.network.baseApi.dto.Change2FaChannelResponse
import com.norravan.softphone.core_data.network.baseApi.dto.ChangeAuthMethodBody
import com.norravan.softphone.core_data.network.baseApi.dto.ChangeAuthMethodResponse
import com.norravan.softphone.core_data.network.baseApi.dto.GetUserRolesBody
import com.norravan.softphone.core_data.network.baseApi.dto.GetUserRolesResponse
import com.norravan.softphone.core_data.network.baseApi.dto.UpdateDefaultAccountBody
import com.norravan.softphone.core_data.network.baseApi.dto.UpdateDefaultAccountResponse
import com.norravan.softphone.core_data.network.baseApi.dto.AccountInfoResponse
import com.norravan.softphone.core_data.network.baseApi.dto.GetContragentInfoResponse
import com.norravan.softphone.core.utils.log
import com.norravan.softphone.core_data.network.baseApi.dto.GetIssuesResponse
import com.norravan.softphone.core_data.network.baseApi.dto.UpdateIssueStatusBody
import com.norravan.softphone.core_data.network.baseApi.dto.UpdateIssueStatusResponse
import io.ktor.client.request.prepareGet
import androidx.compose.runtime.internal.StabilityInferred
import com.norravan.softphone.core.model.contactCenterClient.FileData
import com.norravan.softphone.core_data.network.baseApi.dto.AddIssueResponse
import io.ktor.client.request.forms.FormBuilder
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.submitFormWithBinaryData
import io.ktor.http.Headers
import kotlinx.serialization.json.JsonBuilder

/**
 * baseUrl is joined to each path by plain string interpolation, so a trailing slash in it produces
 * a double slash in every URL.
 */
class BaseApi(private val client: HttpClient, private val baseUrl: String) {
    /**
     * Returns the undecoded HttpResponse, so the caller reads the status and body itself; nothing
     * here checks for success.
     */
    suspend fun authorization(dto: AuthorizationBody): HttpResponse =
        client.post("$baseUrl/api/public/api/auth/authorization") {
            contentType(ContentType.Application.Json)
            // Passing a DTO to setBody needs a JSON content-negotiation plugin installed on the
            // client to serialize it.
            setBody(dto)
        }

    /**
     * Uses PATCH, not POST, so the server treats this as a partial update of the registration.
     */
    suspend fun setOgrType(dto: SetOrgTypeBody): SetOrgTypeResponse =
        client.patch("$baseUrl/api/public/api/auth/registration/setOrgType") {
            contentType(ContentType.Application.Json)
            setBody(dto)
        }.body()

    suspend fun setPassword(dto: SetPasswordBody): SetPasswordResponse =
        client.post("$baseUrl/api/protected/api/user/setPassword") {
            contentType(ContentType.Application.Json)
            setBody(dto)
        }.body()

    /**
     * The two parameters go into the query string, giving
     * "$baseUrl/api/public/api/auth/registration?refresh=true&isFromMobileApp=true"; the GET
     * carries no body.
     */
    suspend fun createRegistrationSession(): CommonRegistrationResponse {
        return client.get("$baseUrl/api/public/api/auth/registration") {
            contentType(ContentType.Application.Json)
            parameter("refresh", true)
            parameter("isFromMobileApp", true)
        }.body()
    }

    suspend fun registration(dto: RegistrationEmailBody): CommonRegistrationResponse {
        return client.post("$baseUrl/api/public/api/auth/registration/email") {
            contentType(ContentType.Application.Json)
            setBody(dto)
        }.body()
    }

    suspend fun registrationConfirm(dto: RegistrationConfirmBody): CommonRegistrationResponse {
        return client.post("$baseUrl/api/public/api/auth/registration/check-email") {
            contentType(ContentType.Application.Json)
            setBody(dto)
        }.body ()
    }

    suspend fun confirm(dto: ConfirmAuthorizationBody): ConfirmAuthorizationResponse {
        return client.post("$baseUrl/api/public/api/auth/authorization/confirm") {
            contentType(ContentType.Application.Json)
            setBody(dto)
        }.body ()
    }

    /**
     * GET `/api/public/api/auth/authorization/set-perm-password` with
     * `Content-Type: application/json`.
     *
     * Deserializes the response body into a typed DTO.
     */
    suspend fun resetPassword(): ResetPasswordResponse {
        val response = client.get("$baseUrl/api/public/api/auth/authorization/set-perm-password") {
            contentType(ContentType.Application.Json)
        }
        return response.body()
    }

    /**
     * GET `/api/public/api/auth/authorization/resend` with
     * `Content-Type: application/json`.
     *
     * Deserializes the response body into a typed DTO.
     */
    suspend fun resendCode(): ResendCodeResponse {
        val response = client.get("$baseUrl/api/public/api/auth/authorization/resend") {
            contentType(ContentType.Application.Json)
        }
        return response.body()
    }

    /**
     * Sends a GET despite the name. It checks the status before decoding, so a 404 becomes
     * RemoteHttpException(404) instead of a decode error. On success the raw text goes to
     * decodeUpdateAccountAuthResponse rather than body().
     */
    suspend fun updateAccountAuth(
        accountId: String
    ): UpdateAccountAuthDtoResponse {
        // accountId is inserted into the path as given, with no encoding.
        val response = client.get("$baseUrl/api/protected/api/auth/account/$accountId") {
            contentType(ContentType.Application.Json)
        }
        if (!response.status.isSuccess()) {
            throw RemoteHttpException(response.status.value)
        }
        return decodeUpdateAccountAuthResponse(response.bodyAsText())
    }

    /**
     * Wraps the token in LoginOnAnotherDeviceBody so callers pass only the string.
     */
    suspend fun loginOnAnotherDevice(token: String): LoginOnAnotherDeviceResponse =
        client.post("$baseUrl/api/protected/api/auth/login/ws") {
            contentType(ContentType.Application.Json)
            setBody(LoginOnAnotherDeviceBody(token))
        }.body()

    /**
     * POST with no request body; the server returns the key for the current session's user.
     */
    suspend fun getTotpKey(): TotpKeyResponse =
        client.post("$baseUrl/api/protected/api/auth/totp") {
            contentType(ContentType.Application.Json)
        }.body()

    suspend fun activateTotp(dto: TotpActivateBody): TotpActivateResponse =
        client.post("$baseUrl/api/protected/api/auth/totp/activate") {
            contentType(ContentType.Application.Json)
            setBody(dto)
        }.body()

    /**
     * Logs in a mobile client from a QR flow. It sends applicationHash as a header and dto as the
     * JSON body, then checks the status and decodes the text with a local Json instance configured
     * more leniently than the client's own.
     */
    suspend fun loginByQr(applicationHash: String, dto: QrLoginBody): QrLoginResponse {
        val url = "$baseUrl/api/public/api/auth/login/mobile"
        val response = client.post(url) {
            contentType(ContentType.Application.Json)
            header("x-application-hash", applicationHash)
            setBody(dto)
        }

        // The body is read as text before the status check, so the same string can be decoded
        // later without reading the response twice.
        val rawBody = response.bodyAsText()
        log.i("BaseApi") { "loginByQr HTTP status=${response.status}" }

        // A failed status throws RemoteHttpException carrying the numeric code, e.g. 401, before
        // any decoding is attempted.
        if (!response.status.isSuccess()) {
            throw RemoteHttpException(response.status.value)
        }

        // ignoreUnknownKeys drops extra fields. coerceInputValues turns null or unknown enum
        // values for non-nullable fields with defaults into those defaults. explicitNulls=false
        // lets missing nullable fields decode as null. isLenient accepts loosely quoted JSON.
        // encodeDefaults only affects encoding, which this instance does not do.
        val json = Json {
            ignoreUnknownKeys = true
            isLenient = true
            coerceInputValues = true
            explicitNulls = false
            encodeDefaults = true
        }

        val parsed = json.decodeFromString<QrLoginResponse>(rawBody)
        // Logs only ok, result.status and message, leaving the rest of the response out of the
        // log.
        log.i("BaseApi") {
            "loginByQr response ok=${parsed.ok}, status=${parsed.result?.status}, message=${parsed.message}"
        }

        return parsed
    }

    /**
     * Completes the QR session handoff using the given [accessToken].
     *
     * Returns the list of Set-Cookie names received.
     * Throws [RemoteHttpException] on a non-success status.
     */
    suspend fun completeQrSession(accessToken: String): List<String> {
        // No contentType() call is made because TextContent carries application/json itself. The
        // body is built with buildJsonObject, so the token is escaped properly, e.g.
        // {"accessToken":"abc"}.
        val response = client.post("$baseUrl/api/public/api/auth/complete-qr-session") {
            setBody(
                TextContent(
                    text = buildJsonObject { put("accessToken", accessToken) }.toString(),
                    contentType = ContentType.Application.Json,
                )
            )
        }
        // A non-success status throws RemoteHttpException before any headers are read.
        if (!response.status.isSuccess()) {
            throw RemoteHttpException(response.status.value)
        }

        // A missing header gives an empty list via orEmpty. "SESSION=abc; Path=/" yields
        // "SESSION", while "=x" yields "" and is filtered out. A header with no '=' is kept whole,
        // because substringBefore returns the full string when the delimiter is absent.
        return response.headers.getAll(HttpHeaders.SetCookie)
            .orEmpty()
            .map { setCookieHeader ->
                // Set-Cookie format: "name=value; attributes…"
                // We only need the name for now.
                setCookieHeader.substringBefore('=').trim()
            }
            .filter { it.isNotEmpty() }
    }

    /**
     * POST with no request body, decoded explicitly as GetUserInfoResponse.
     */
    suspend fun getUserInfo(): GetUserInfoResponse {
        val response = client.post("$baseUrl/api/protected/api/user/getInfo") {
            contentType(ContentType.Application.Json)
        }
        return response.body<GetUserInfoResponse>()
    }

    suspend fun getAuthInfo(): GetAuthInfoResponse {
        val response = client.get("$baseUrl/api/protected/api/user/authInfo") {
            contentType(ContentType.Application.Json)
        }
        return response.body<GetAuthInfoResponse>()
    }

    /**
     * Reads the body as text and hands it to parseJsonToMap, making no status check, so the result
     * is whatever that helper returns for the server's reply.
     */
    suspend fun getAccountList(): List<Map<String, Any?>>? {
        return client.get {
            url("$baseUrl/api/protected/api/user/accountList")
            contentType(ContentType.Application.Json)
        }.bodyAsText().let { responseText ->
            parseJsonToMap(responseText)
        }
    }

    /**
     * The URL is set inside the request block rather than passed as an argument; the request sent
     * is the same either way.
     */
    suspend fun updateEmail(data: UpdateEmailBody): UpdateEmailResponse {
        return client.post {
            url("$baseUrl/api/protected/api/user/update/card")
            contentType(ContentType.Application.Json)
            setBody(data)
        }.body()
    }

    // Starts a phone-number change for the current user.
    suspend fun updatePhone(data: UpdatePhoneBody): UpdatePhoneResponse =
        client.post("$baseUrl/api/protected/api/user/updatePhoneStart") {
            contentType(ContentType.Application.Json)
            setBody(data)
        }.body()

    // Finishes the phone-number change started by updatePhone.
    suspend fun confirmPhone(data: ConfirmPhoneBody): ConfirmPhoneResponse =
        client.post("$baseUrl/api/protected/api/user/updatePhoneFinish") {
            contentType(ContentType.Application.Json)
            setBody(data)
        }.body()

    /**
     * Uses PATCH to change the channel over which verification codes are delivered.
     */
    suspend fun change2FaChannel(data: Change2FaChannelBody): Change2FaChannelResponse {
        // Create URL
        val urlString = "$baseUrl/api/protected/api/user/verificationCodeChannels"

        // Make HTTP request
        val response: HttpResponse = client.patch(urlString) {
            contentType(ContentType.Application.Json)
            setBody(data)
        }

        // Convert result
        return response.body()
    }

    suspend fun changeAuthMethod(data: ChangeAuthMethodBody): ChangeAuthMethodResponse {
        // Create URL
        val urlString = "$baseUrl/api/protected/api/user/changeAuthMethod"

        // Make HTTP request
        val response: HttpResponse = client.post(urlString) {
            contentType(ContentType.Application.Json)
            setBody(data)
        }

        // Convert result
        return response.body()
    }

    suspend fun updateDefaultAccount(userData: UpdateDefaultAccountBody): UpdateDefaultAccountResponse{
        return client.post("$baseUrl/api/protected/api/user/update") {
            contentType(ContentType.Application.Json)
            setBody(userData)
        }.body()
    }

    /**
     * POST with a JSON body, although the call only reads roles.
     */
    suspend fun getUserRoles(body: GetUserRolesBody): GetUserRolesResponse {
        return client.post("$baseUrl/api/protected/api/user/getRoles") {
            contentType(ContentType.Application.Json)
            setBody(body)
        }.body()
    }

    suspend fun getAccountInfo(): AccountInfoResponse {
        return client.get("$baseUrl/api/protected/api/account/info") {
            contentType(ContentType.Application.Json)
        }.body()
    }

    /**
     * contragentId is placed into the path unencoded.
     */
    suspend fun getContragentInfo(contragentId: String): GetContragentInfoResponse {
        return client.get("$baseUrl/api/protected/api/contragent/for-current-user/$contragentId") {
            contentType(ContentType.Application.Json)
        }.body()
    }

    /**
     * Fetches the support issue list. It reads the body as text, logs it, throws if the status
     * failed and then decodes with a Json instance that only ignores unknown keys.
     */
    suspend fun getIssues(): GetIssuesResponse {
        val url = "$baseUrl/api/protected/api/support/jira/issues"
        // prepareGet(...).execute() without a block returns a response whose body can still be
        // read with bodyAsText afterwards.
        val response = client.prepareGet(url) {
            contentType(ContentType.Application.Json)
        }.execute()
        val raw = response.bodyAsText()
        // The logged body is capped at 500 characters to keep large replies out of the log.
        log.i("BaseApi") { "getIssues status=${response.status} contentType=${response.contentType()} body=${raw.take(500)}" }
        if (!response.status.isSuccess()) {
            // Unlike the other checked calls, this throws IllegalStateException. Its message
            // carries the code and the first 200 characters of the body, e.g. "getIssues HTTP 500:
            // {...}".
            throw IllegalStateException("getIssues HTTP ${response.status.value}: ${raw.take(200)}")
        }
        // Only unknown keys are tolerated here. Unlike loginByQr, a null or unexpected enum value
        // in a non-nullable field fails decoding.
        val json = Json { ignoreUnknownKeys = true }
        return json.decodeFromString(raw)
    }

    suspend fun updateIssueStatus(ticketName: String, issueStatus: UpdateIssueStatusBody): UpdateIssueStatusResponse {
        val url = "$baseUrl/api/protected/api/support/jira/issue/$ticketName/status"
        // ticketName goes into the path as given, and the call returns the decoded body without
        // its own status check.
        val response: HttpResponse = client.patch(urlString = url, block = {
            contentType(ContentType.Application.Json)
            setBody(issueStatus)
        })
        return response.body()
    }

    private fun configureLoginJson(json: JsonBuilder) {
        json.ignoreUnknownKeys = true   // если сервер пришлёт лишнее поле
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
        // The log caps the summary at 64 characters and gives only the description's length. It
        // lists each file as name:mimeType:byteCount, e.g. "report.png:image/png:2048".
        log.i("BaseApi") {
            "addIssue summary='${summary.take(64)}', " +
                    "descriptionLength=${description.length}, " +
                    "files=${files.map { "${it.name}:${it.mimeType}:${it.bytes.size}" }}"
        }

        // submitFormWithBinaryData sends a POST with a multipart/form-data body, and Ktor
        // generates the boundary.
        val response: HttpResponse = client.submitFormWithBinaryData(
            url = "$baseUrl/api/protected/api/support/jira/v2/issue",
            formData = formData {
                addIssueFormFields(summary, description, files, this)
            }
        )

        // No explicit status check is made here; the body is decoded directly, so any failure
        // handling depends on the client's setup.
        val dto: AddIssueResponse = response.body()
        log.i("BaseApi") {
            "addIssue response ok=${dto.ok}, result=${dto.result}, error=${dto.error}"
        }
        return dto
    }

    /**
     * Adds the form parts in order: summary, then description, then one part per file. With an
     * empty files list only the two text parts are sent.
     */
    private fun addIssueFormFields(
        summary: String,
        description: String,
        files: List<FileData>,
        formBuilder: FormBuilder
    ) {
        formBuilder.append("summary", summary)
        formBuilder.append("description", description)

        // Every file shares the key "files", so the server receives them as repeated parts under
        // one name rather than as numbered keys.
        files.forEach { file: FileData ->
            formBuilder.append(
                key = "files",
                value = file.bytes,
                headers = Headers.build {
                    // The part's Content-Type comes straight from file.mimeType. The
                    // Content-Disposition repeats the "files" name and quotes file.name as given,
                    // so the server sees the original filename.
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
