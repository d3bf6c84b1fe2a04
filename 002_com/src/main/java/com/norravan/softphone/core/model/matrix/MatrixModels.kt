/*
 * Helpers for Matrix data that resolve a display name for a Matrix user ID, turn backoffice access
 * error codes into user-facing text, and detect mentions of a user. Name resolution runs from
 * nombreParaMostrar through backofficeDirectoryName to backofficePersonFor. That function tries an
 * exact directory key first, then falls back to parsing the user ID's localpart. Mention detection
 * checks the explicit mentioned IDs before scanning matrix.to links in the formatted HTML.
 */
package com.norravan.softphone.core.model.matrix

fun MatrixRoom.isLeftOrBanned(): Boolean =
    membership == MatrixMembership.LEAVE || membership == MatrixMembership.BAN

fun backofficeAccessDeniedMessage(errorCode: String?, contragentName: String?): String? {
    // A null or blank contragent name gives no suffix, so the messages read without a quoted name.
    val suffix = contragentName
        ?.trim()
        ?.takeIf { it.isNotEmpty() }
        ?.let { " «$it»" }
        .orEmpty()
    return when (errorCode) {
        "ACCESS.FOREIGN_CONTRAGENT" ->
            "Бэкофис доступен сотрудникам контрагента$suffix. Вы вошли под договором другой организации — переключитесь на свой договор"
        "ACCESS.OPERATOR_IN_CLIENT_CONTRACT" ->
            "Вы работаете под договором клиента$suffix. Бэкофис — мессенджер Пример Связь, переписка клиента здесь недоступна. Чтобы вернуться, выберите договор Пример Связь"
        "ACCESS.MEMBERSHIP_UNKNOWN" ->
            "Не удалось проверить доступ к бэкофису. Повторите попытку позже"
        else -> null
    }
}

/**
 * Имя для мессенджера: имя из справочника бэкофиса, иначе отображаемое имя Matrix,
 * иначе локпарт MXID; если всё пусто — сам MXID.
 */
fun nombreParaMostrar(
    matrixUserId: String,
    matrixDisplayName: String?,
    directory: Map<String, BackofficePerson>,
): String {
    // For example, "@c-1-u-42:srv" gives "c-1-u-42"; an ID without '@' keeps its whole text up to
    // ':'.
    val symbolic = matrixUserId.substringAfter('@', matrixUserId).substringBefore(':')
    // Candidates are trimmed and blank ones skipped, so the raw ID is returned only when all three
    // are blank, e.g. "@:x".
    return sequenceOf(
        backofficeDirectoryName(matrixUserId, directory),
        matrixDisplayName,
        symbolic,
    ).mapNotNull { it?.trim()?.takeIf(String::isNotEmpty) }.firstOrNull() ?: matrixUserId
}

/**
 * The fallback runs only when the exact key is absent.
 */
fun backofficePersonFor(
    matrixUserId: String,
    directory: Map<String, BackofficePerson>,
): BackofficePerson? =
    directory[matrixUserId] ?: findUniqueBackofficePersonForMatrixUser(matrixUserId, directory)

/**
 * The person's fields are tried in this order; the result is null if no person is found or all
 * fields are blank.
 */
fun backofficeDirectoryName(
    matrixUserId: String,
    directory: Map<String, BackofficePerson>,
): String? =
    backofficePersonFor(matrixUserId, directory)
        ?.let { person ->
            sequenceOf(person.fullName, person.email, person.phone, person.displayName)
                .mapNotNull { it?.trim()?.takeIf(String::isNotEmpty) }
                .firstOrNull()
        }

private fun findUniqueBackofficePersonForMatrixUser(
    matrixUserId: String,
    directory: Map<String, BackofficePerson>,
): BackofficePerson? {
    val local = matrixUserId.trim().removePrefix("@").substringBefore(':')
    // Only localparts like "a-7-u-42" match, and the captured "42" is compared with each person's
    // id.
    val userId = Regex("^[ca]-[0-9]+-u-([0-9]+)$")
        .matchEntire(local)
        ?.groupValues
        ?.getOrNull(1)
        ?: return null
    // People sharing one matrixUserId count once, and two candidates are enough to prove
    // ambiguity, which yields null.
    val candidates = directory.values
        .asSequence()
        .filter { it.id == userId }
        .distinctBy { it.matrixUserId }
        .take(2)
        .toList()
    return candidates.singleOrNull()
}

fun matrixUserIdFromMentionUrl(url: String): String? {
    val encoded = when {
        url.startsWith("https://matrix.to/#/", ignoreCase = true) ->
            url.substringAfter("#/").substringBefore('?').substringBefore('&')
        url.startsWith("matrix:u/", ignoreCase = true) ->
            "@" + url.substringAfter("matrix:u/").substringBefore('?').substringBefore('&')
        else -> return null
    }
    // Only %40 and %3A are decoded; other escapes stay as they are.
    val decoded = encoded
        .replace("%40", "@", ignoreCase = true)
        .replace("%3A", ":", ignoreCase = true)
        .trim()
    return decoded.takeIf { it.startsWith('@') && it.contains(':') && it.none(Char::isWhitespace) }
}

fun matrixMessageMentionsUser(message: MatrixMessage, matrixUserId: String): Boolean {
    fun canonical(value: String): String = value.trim()
        .removePrefix("@")
        .replace("%3A", ":", ignoreCase = true)
        .replace("%40", "@", ignoreCase = true)
    val expected = matrixUserId.trim().removePrefix("@")
    if (expected.isBlank()) return false
    if (message.mentionedUserIds.any { canonical(it) == expected }) return true

    // HTML escapes '&' in hrefs as "&amp;", so it is unescaped before matching links.
    val html = message.formattedBody.orEmpty().replace("&amp;", "&", ignoreCase = true)
    // The group stops at a quote, '?' or whitespace, so href "matrix.to/#/%40bob%3Asrv" yields
    // "bob%3Asrv", which becomes "bob:srv".
    return Regex("""matrix\.to/#/(?:@|%40)([^"'<>?\s]+)""", RegexOption.IGNORE_CASE)
        .findAll(html)
        .any { canonical(it.groupValues[1]) == expected }
}
