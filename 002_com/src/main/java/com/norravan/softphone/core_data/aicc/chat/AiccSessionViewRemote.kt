package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.chat.AiccSessionStyle
import com.norravan.softphone.core.model.aicc.chat.AiccSessionStyles
import com.norravan.softphone.core.model.aicc.chat.AiccSessionViewSource
import com.norravan.softphone.core_data.network.baseApi.BaseApi
import io.ktor.client.HttpClient
import io.ktor.client.request.accept
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/**
 * 상담 화면 설정 읽기/저장(원격).
 *
 * 저장 경로: `POST /api/protected/api/user/update` 의 `contactCenterSettings` 에 `sessionView` 를
 * 실어 보낸다. 읽기는 `getUserInfo()` 를 조회해 `result.contactCenterSettings` 를 디코딩한다.
 *
 * read 는 조회 응답이 ok 가 아니면 null, save 는 전송/응답이 실패면 false 를 돌려준다.
 */
class AiccSessionViewRemote(
    private val baseApi: () -> BaseApi,
    private val client: HttpClient,
    private val baseUrl: String,
    private val json: Json = Json { ignoreUnknownKeys = true },
) : AiccSessionViewSource {

    // 읽기 시점에 함께 받은 userId 를 캐시해 저장 호출 때 재조회를 피한다. 비어 있으면 저장 직전에
    // 보충 조회한다.
    @Volatile
    private var userId: String? = null

    override suspend fun read(): AiccSessionStyle? {
        val info = baseApi().getUserInfo()
        if (!info.ok) return null
        // Cached before decoding, so the id is kept even if no style is decoded.
        userId = info.result.userId
        return AiccSessionStyles.fromSettings(info.result.contactCenterSettings)
    }

    /** @return HTTP 2xx 이고 응답 본문의 `ok` 가 false 가 아니면 true. */
    override suspend fun save(view: AiccSessionStyle): Boolean {
        // Copied into a local so a concurrent read cannot change the target mid-call.
        var id = userId
        if (id == null) {
            // 아직 조회 전이면 보충 조회. 그래도 userId 가 없으면 저장 대상을 특정할 수 없다.
            read()
            // read() leaves userId unset when the lookup is not ok, so the save fails.
            id = userId ?: return false
        }
        // 본문 shape: userId + contactCenterSettings.sessionView.
        val body = buildJsonObject {
            val numeric = id.toLongOrNull()
            // For example, "42" is sent as the number 42 and "u-7" as a string; "007" becomes 7.
            if (numeric != null) put("userId", numeric) else put("userId", id) // Long 우선, 아니면 문자열
            putJsonObject("contactCenterSettings") { put("sessionView", view.wire) }
        }
        val response = client.post("$baseUrl/api/protected/api/user/update") {
            contentType(ContentType.Application.Json)
            accept(ContentType.Application.Json)
            setBody(body.toString())
        }
        if (!response.status.isSuccess()) return false
        // HTTP 2xx 라도 본문 `ok` 가 false 면 실패로 본다. 본문이 JSON 이 아니거나 ok 를 못 읽으면
        // 성공으로 처리한다.
        val answer = runCatching { json.parseToJsonElement(response.bodyAsText()) as? JsonObject }.getOrNull()
        val ok = answer?.get("ok") as? JsonPrimitive
        // Only an explicit false fails; a string "false" also parses as false, while a missing
        // key, JSON null or other content counts as success.
        return !(ok?.booleanOrNull == false)
    }
}
