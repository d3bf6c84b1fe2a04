package com.norravan.softphone.kmp.desktop

import com.norravan.softphone.core.model.sip.MakeCallParam
import com.norravan.softphone.core.useCase.sip.AnswerCallUseCase
import com.norravan.softphone.core.useCase.sip.DeclineCallUseCase
import com.norravan.softphone.core.useCase.sip.MakeSipCallUseCase
import com.norravan.softphone.core.useCase.sipAccount.GetSipAccountsForCurrentAccountUseCase
import com.norravan.softphone.core.utils.log
import com.norravan.softphone.kmp.infrastructure.MatrixNotificationService
import com.norravan.softphone.kmp.navigation.NavigationManager
import com.norravan.softphone.kmp.navigation.ShellSection
import com.norravan.softphone.kmp.platform.desktop.DesktopIntegration
import com.norravan.softphone.kmp.viewModel.AppDeepLinkRouter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.mp.KoinPlatform
import java.net.URLDecoder

/**
 * Orquesta las URI externas que el SO entrega a través de [DesktopIntegration.uriHandler].

Esquemas reconocidos (con el esquema de [DesktopIntegration.uriScheme]):
*
- `matrix_action`: delega en [MatrixNotificationService.handleNotificationAction]
    (`action` / `roomId` / `eventId`).
- `action`: controles de llamada entrante (`type=answer` o `type=decline` con un `callId`).
- `matrix_room` / `contact_center`: enlaces profundos que se reenvían a [AppDeepLinkRouter]
    con el esquema `softphoneapp://`.

Los esquemas `tel:` / `callto:` / `sip:` llevan el número al softphone y lo ofrecen
para marcar; la llamada NO comienza sola (confirmación del usuario).*/
internal class DesktopUriRouter(
    private val scope: CoroutineScope,
    private val shell: DesktopShellState,
    private val navigationManager: NavigationManager,
) {
    private val scheme: String = DesktopIntegration.uriScheme

    fun install() {
        DesktopIntegration.uriHandler = { rawUri -> route(rawUri) }
    }

    private fun route(rawUri: String) {
        scope.launch {
            try {
                val uri = rawUri.trim()
                val uriScheme = uri.substringBefore(":").lowercase()
                when {
                    uriScheme == "tel" || uriScheme == "callto" || uriScheme == "sip" -> {
                        dialableNumberFrom(uri)?.let { number ->
                            navigationManager.requestShellSection(ShellSection.SOFTPHONE)
                            shell.offerExternalCall(number)
                        }
                        shell.requestBringToFront()
                    }
                    uri.startsWith("$scheme://action") -> {
                        val params = queryParams(uri)
                        val callId = params["callId"] ?: return@launch
                        when (params["type"]) {
                            "answer" -> {
                                KoinPlatform.getKoin().get<AnswerCallUseCase>()(callId)
                                shell.requestBringToFront()
                            }
                            "decline" -> KoinPlatform.getKoin().get<DeclineCallUseCase>()(callId)
                        }
                    }
                    uri.startsWith("$scheme://contact_center") ||
                        uri.startsWith("$scheme://matrix_room") -> {
                        KoinPlatform.getKoin().get<AppDeepLinkRouter>()
                            .open(uri.replaceFirst("$scheme://", "softphoneapp://"))
                        shell.requestBringToFront()
                    }
                    uri.startsWith("$scheme://matrix_action") -> {
                        val params = queryParams(uri)
                        val action = params["action"] ?: return@launch
                        val roomId = params["roomId"] ?: return@launch
                        val eventId = params["eventId"] ?: return@launch
                        KoinPlatform.getKoin().get<MatrixNotificationService>()
                            .handleNotificationAction(action, roomId, eventId)
                    }
                    else -> shell.requestBringToFront()
                }
            } catch (t: Throwable) {
                System.err.println("Error manejando URI externa '$rawUri': ${t.message}")
            }
        }
    }

    /** Realiza la llamada confirmada por el usuario con la primera línea SIP habilitada. */
    fun placeConfirmedCall(number: String) {
        scope.launch {
            try {
                val account = KoinPlatform.getKoin().get<GetSipAccountsForCurrentAccountUseCase>()
                    .invoke()
                    .first()
                    .firstOrNull { it.isEnabled }
                    ?: run {
                        log.w("[DesktopUriRouter]") { "Sin línea SIP habilitada para el enlace externo" }
                        return@launch
                    }
                KoinPlatform.getKoin().get<MakeSipCallUseCase>()(
                    MakeCallParam(number, account),
                )
            } catch (t: Throwable) {
                log.e("[DesktopUriRouter]") { "No se pudo llamar desde el enlace externo: ${t.message}" }
            }
        }
    }
}

private const val TAG = "[DesktopUriRouter]"

/**
 * Extracts a dialable number string from a URI such as a tel: or sip: URI.
 * Returns null when nothing dialable can be extracted.
 * The user part is percent-decoded first; a literal '+' is kept as '+'.
 */
internal fun dialableNumberFrom(uri: String): String? {
    // Take the part after the scheme and drop any host part and any ';' parameters.
    val afterScheme = uri.substringAfter(":")
    val user = afterScheme.substringBefore("@").removePrefix("//").substringBefore(";")
    // A malformed percent escape makes decode throw; the raw user part is then filtered instead.
    val decodedUser = runCatching {
        // URLDecoder turns '+' into a space, so '+' is escaped first; "%2B1+44" decodes to
        // "+1+44".
        URLDecoder.decode(user.replace("+", "%2B"), "UTF-8")
    }.getOrDefault(user)
    val digits = decodedUser.filter { it.isDigit() || it == '+' || it == '*' || it == '#' }
    return digits.takeIf { it.isNotEmpty() }
}

/** Parses the query parameters of a URI into a map, URL-decoding the values. */
internal fun queryParams(uri: String): Map<String, String> =
    uri.substringAfter("?", "")
        .split("&")
        .mapNotNull { part ->
            val key = part.substringBefore("=")
            // A part without '=' maps its key to an empty value.
            val value = part.substringAfter("=", "")
            if (key.isEmpty()) null else key to URLDecoder.decode(value, "UTF-8")
        }
        .toMap()
