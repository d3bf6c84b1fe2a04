package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.network.RemoteHttpException
import com.norravan.softphone.core.repository.ProfileNameRepository
import com.norravan.softphone.core_data.mappers.isNotRefused
import com.norravan.softphone.core_data.network.baseApi.ProfileNameApi
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.Json

/** Guarda el nombre completo con `user/update/card` y lee la respuesta del
 *  webservice: una respuesta correcta con fallo lógico no cuenta como guardado.
 *  [RemoteHttpException] lleva el código. */
class ProfileNameRepositoryImpl(
    private val api: ProfileNameApi,
    private val json: Json = Json { ignoreUnknownKeys = true; isLenient = true },
) : ProfileNameRepository {

    override suspend fun save(fullName: String): Result<Unit> = try {
        val answer = api.updateFullName(fullName)
        if (!answer.isSuccess) throw RemoteHttpException(answer.status)
        val payload = answer.body.takeIf { it.isNotBlank() }?.let { json.parseToJsonElement(it) }
        // A failed check throws IllegalStateException, which the catch below turns into
        // Result.failure instead of letting it escape.
        check(isNotRefused(payload)) { "user/update/card rechazado" }
        Result.success(Unit)
    } catch (e: CancellationException) {
        // Cancellation is rethrown before the generic catch so the calling coroutine still stops
        // rather than receiving a failed Result.
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
}
