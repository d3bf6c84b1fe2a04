package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.profile.OnlineStatus
import com.norravan.softphone.core.network.RemoteHttpException
import com.norravan.softphone.core.repository.ProfileStatusRepository
import com.norravan.softphone.core_data.mappers.currentOnlineStatusOf
import com.norravan.softphone.core_data.mappers.isNotRefused
import com.norravan.softphone.core_data.mappers.onlineStatusesOf
import com.norravan.softphone.core_data.network.baseApi.OnlineStatusApi
import com.norravan.softphone.core_data.network.baseApi.PlatformAnswer
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/** Estado de disponibilidad del perfil.
 *
 *  [call] centraliza el patrón de siempre: una respuesta HTTP fallida da
 *  [RemoteHttpException], y una respuesta rechazada no cuenta como éxito. */
class ProfileStatusRepositoryImpl(
    private val api: OnlineStatusApi,
    private val json: Json = Json { ignoreUnknownKeys = true; isLenient = true },
) : ProfileStatusRepository {

    // A blank body reaches this block as null and counts as a refusal.
    override suspend fun current(): Result<OnlineStatus> =
        call({ api.userInfo() }) { payload ->
            if (payload != null && isNotRefused(payload)) currentOnlineStatusOf(payload) ?: error("user/info rechazado")
            else error("user/info rechazado")
        }

    override suspend fun selectable(): Result<List<OnlineStatus>> =
        call({ api.statuses() }) { payload ->
            // Sin lista, la respuesta se da por rechazada.
            val statuses = payload?.let { p -> onlineStatusesOf(p) } ?: error("online-status rechazado")
            // Los estados fuera de línea no se ofrecen para elegir.
            statuses.filterNot { it.isOffline }
        }

    // Unlike current(), a null payload goes straight to isNotRefused, so that check alone decides
    // the outcome for a blank body.
    override suspend fun select(statusId: Long): Result<Unit> =
        call({ api.select(statusId) }) { payload ->
            check(isNotRefused(payload)) { "cambio de estado rechazado" }
        }

    /** Ejecuta la llamada remota y convierte la respuesta con [read].
     *  Una respuesta HTTP fallida da [RemoteHttpException]; un cuerpo en blanco
     *  llega a [read] como null. */
    private suspend fun <T> call(
        request: suspend () -> PlatformAnswer,
        read: (JsonElement?) -> T,
    ): Result<T> = try {
        val answer = request()
        if (!answer.isSuccess) throw RemoteHttpException(answer.status)
        // Malformed JSON, or an error thrown inside read, is caught below and returned as
        // Result.failure.
        Result.success(read(answer.body.takeIf { it.isNotBlank() }?.let { json.parseToJsonElement(it) }))
    } catch (e: CancellationException) {
        // Must stay ahead of the Exception catch, so cancellation stops the coroutine instead of
        // becoming a failure.
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
}
