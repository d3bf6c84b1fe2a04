package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.repository.ClientContextFetch
import com.norravan.softphone.core.repository.ClientContextRepository
import com.norravan.softphone.core.utils.log
import com.norravan.softphone.core_data.mappers.clientContextOf
import com.norravan.softphone.core_data.mappers.dashboardProductsOf
import com.norravan.softphone.core_data.network.baseApi.ClientAccessApi
import com.norravan.softphone.core_data.network.baseApi.PlatformAnswer
import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * Implementación del [ClientContextRepository] sobre [ClientAccessApi].
 *
 * - `get_dashboard_product` y `auth/info` se piden AL MISMO TIEMPO (un
 *   [coroutineScope] + [async]), así una llamada lenta no suma su demora a la otra.
 * - Un fallo de transporte o una respuesta ilegible es [ClientContextFetch.Failed]; una
 *   decisión de la Platform sobre la sesión es [ClientContextFetch.SessionRejected].
 */
class ClientContextRepositoryImpl(
    private val api: ClientAccessApi,
    // Tolerante a campos desconocidos: solo nos interesan algunos. Sin esto, un campo
    // nuevo en la respuesta rompería el parseo.
    private val json: Json = Json { ignoreUnknownKeys = true; isLenient = true },
) : ClientContextRepository {

    override suspend fun fetch(): ClientContextFetch = coroutineScope {
        // attempt turns a throwing call into null, so one failure never cancels its sibling inside
        // this coroutineScope.
        val infoCall = async { attempt { api.authInfo() } }
        val productsCall = async { attempt { api.dashboardProducts() } }
        // Both calls are already running; awaiting them in sequence only waits for the slower one.
        val info = infoCall.await()
        val products = productsCall.await()

        when {
            // Una sola mala señal alcanza: si una de las dos rechazó la sesión, la sesión
            // se da por rechazada.
            info?.isSessionRejected == true || products?.isSessionRejected == true ->
                ClientContextFetch.SessionRejected

            // Se pudo leer ambas y están sanas: instantánea.
            info != null && products != null && info.isSuccess && products.isSuccess ->
                snapshotOf(info, products)

            // Sin respuesta o respuesta no exitosa: no dice nada útil sobre la sesión.
            else -> {
                // A null status here means that call got no answer at all.
                log.w(TAG) { "auth/info=${info?.status} get_dashboard_product=${products?.status}" }
                ClientContextFetch.Failed
            }
        }
    }

    private fun snapshotOf(
        info: PlatformAnswer,
        products: PlatformAnswer,
    ): ClientContextFetch {
        val authInfo = parse(info.body)
        // Null if the body doesn't parse or the mapper yields nothing.
        val displayedProducts = parse(products.body)?.let { dashboardProductsOf(it) }
        val context = if (authInfo != null && displayedProducts != null) {
            clientContextOf(authInfo, displayedProducts)
        } else {
            null
        }
        // Una instantánea sin cuenta actual no sirve ni para el dashboard ni para el dialer:
        // se informa como fallo.
        if (context == null) log.w(TAG) { "respuesta sin cuenta actual o sin displayedProducts" }
        return context?.let(ClientContextFetch::Snapshot) ?: ClientContextFetch.Failed
    }

    // An unreadable body gives null, which snapshotOf reports as Failed instead of throwing out of
    // fetch.
    private fun parse(body: String): JsonElement? = runCatching { json.parseToJsonElement(body) }.getOrNull()

    /**
     * Una llamada con su captura de errores, para que una falla en una no arrastre a la
     * otra (eso vive en el llamador, [fetch]).
     *
     * El [CancellationException] se RELANZA para no romper la cancelación estructurada.
     */
    private suspend fun attempt(request: suspend () -> PlatformAnswer): PlatformAnswer? =
        try {
            request()
        } catch (error: CancellationException) {
            // Must come before the generic catch: CancellationException is an Exception, so
            // otherwise a cancelled fetch would become null and be reported as Failed.
            throw error
        } catch (error: Exception) {
            log.w(TAG) { "sin respuesta: ${error::class.simpleName}" }
            null
        }

    private companion object {
        // Tag del log.
        const val TAG = "ClientContext"
    }
}
