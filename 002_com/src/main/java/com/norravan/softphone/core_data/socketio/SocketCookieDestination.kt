package com.norravan.softphone.core_data.socketio

import com.norravan.softphone.core_data.cookie.CookieHostAllowlist
import com.norravan.softphone.core_data.cookie.hostOfUrl

/**
 * Nombres de las cookies presentes en los encabezados [Cookie] (sin sus valores).
 */
fun cookieNames(headers: Map<String, List<String>>): List<String> =
  headers.entries
    .filter { (name, _) -> name.equals("Cookie", ignoreCase = true) }
    .flatMap { (_, values) -> values }
    .flatMap { value -> value.split(';') }
    .map { pair -> pair.substringBefore('=').trim() }
    .filter { it.isNotEmpty() }

// Los nombres requeridos son alternativas: basta con que uno esté presente.
// Si no hay ninguno, se devuelven todos ordenados y separados por " / ".
fun missingRequiredCookie(
  cookiePairs: List<String>,
  requiredCookieNames: Set<String>,
): String? {
  // With no required names, nothing can be missing.
  if (requiredCookieNames.isEmpty()) return null
  val present = cookiePairs.map { it.substringBefore('=').trim() }.toSet()
  val anyPresent = requiredCookieNames.any { it in present }
  // Sorted so the message is stable: {"sid", "auth"} gives "auth / sid".
  return if (anyPresent) null else requiredCookieNames.sorted().joinToString(" / ")
}

/**
 * Solo se envían cookies a `https` / `wss` y a hosts de [cookieHostAllowlist].
 */
fun validateSocketCookieDestination(
  url: String,
  cookieHostAllowlist: CookieHostAllowlist,
): Result<Unit> {
  val scheme = url.substringBefore("://", "").lowercase()
  if (scheme != "https" && scheme != "wss") {
    return Result.failure(
      SocketConfigurationException("URL de socket no segura para cookies"),
    )
  }
  // Checked only after the scheme passes; an unparsable host fails rather than bypassing the
  // allowlist.
  val host =
    hostOfUrl(url)
      ?: return Result.failure(SocketConfigurationException("URL de socket inválida"))
  return if (cookieHostAllowlist.allows(host)) {
    Result.success(Unit)
  } else {
    Result.failure(
      SocketConfigurationException("Host de socket no autorizado para cookies: $host"),
    )
  }
}
