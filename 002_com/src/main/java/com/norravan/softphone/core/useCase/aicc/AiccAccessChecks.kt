package com.norravan.softphone.core.useCase.aicc

import com.norravan.softphone.core.model.aicc.AiccAccessCheck
import com.norravan.softphone.core.model.aicc.AiccAccessCheckId
import com.norravan.softphone.core.model.aicc.AiccAccessStatus
import com.norravan.softphone.core.model.aicc.AiccAccessVerdict
import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.AiccSecretRedaction

/** Cotes des champs remontés. */
private const val COOKIE_NAMES_MAX_LENGTH: Int = 400
/**
 * Per-name cap. The joined list is capped again at COOKIE_NAMES_MAX_LENGTH.
 */
private const val COOKIE_NAME_MAX_LENGTH: Int = 40
private const val ACCOUNT_ID_MAX_LENGTH: Int = 40
private const val HOST_MAX_LENGTH: Int = 100

/**
 * Transpose en contrôle le verdict d'allowlist de l'hôte actif.
 */
fun aiccHostCheck(host: String, allowed: Boolean): AiccAccessCheck =
    AiccAccessCheck(
        id = AiccAccessCheckId.HOST,
        status = if (allowed) AiccAccessStatus.OK else AiccAccessStatus.ERROR,
        verdict = if (allowed) AiccAccessVerdict.HOST_ALLOWED else AiccAccessVerdict.HOST_NOT_ALLOWED,
        detail = AiccSecretRedaction.sanitize(host, HOST_MAX_LENGTH),
    )

/**
 * @param names les NOMS des cookies seulement ; seuls ces noms sont affichés.
 */
fun aiccCookiesCheck(names: List<String>): AiccAccessCheck {
    // Exact, case-sensitive match on the raw names, before sanitizing. Only the presence of the
    // name matters.
    val hasSessionCookie = "sdcs" in names
    // Deduplicated after sanitizing, so names that sanitize to the same text are listed once.
    // Blank results are dropped.
    val shownNames = names.map { AiccSecretRedaction.sanitize(it, COOKIE_NAME_MAX_LENGTH) }
        .filterNot { it.isBlank() }
        .distinct()
    // On n'expose jamais la VALEUR d'un cookie (sdcs surtout), même tronquée.
    val detail = shownNames.takeIf { it.isNotEmpty() }
        ?.joinToString(", ")
        ?.let { AiccSecretRedaction.sanitize(it, COOKIE_NAMES_MAX_LENGTH) }

    // The empty case is tested first, so "no usable names" wins even when the raw list contained
    // sdcs.
    return when {
        shownNames.isEmpty() -> AiccAccessCheck(
            id = AiccAccessCheckId.COOKIES,
            status = AiccAccessStatus.ERROR,
            verdict = AiccAccessVerdict.COOKIES_NONE,
        )
        hasSessionCookie -> AiccAccessCheck(
            id = AiccAccessCheckId.COOKIES,
            status = AiccAccessStatus.OK,
            verdict = AiccAccessVerdict.COOKIES_WITH_SESSION,
            detail = detail,
        )
        else -> AiccAccessCheck(
            id = AiccAccessCheckId.COOKIES,
            status = AiccAccessStatus.WARNING,
            verdict = AiccAccessVerdict.COOKIES_WITHOUT_SESSION,
            detail = detail,
        )
    }
}

/**
 * @param sessionAccountId le compte résolu par la session AIcc
 * @param accountId le compte configuré
 */
fun aiccAccountCheck(
    sessionAccountId: String?,
    accountId: String?,
): AiccAccessCheck {
    // Blank or whitespace-only ids count as absent. Both sides are trimmed before they are
    // compared.
    val session = sessionAccountId?.trim()?.takeIf { it.isNotEmpty() }
    val configured = accountId?.trim()?.takeIf { it.isNotEmpty() }
    // The session account takes precedence; the configured one is only a fallback.
    val resolved = session ?: configured

    return when {
        // Reached only when neither side gives a usable id.
        resolved == null -> AiccAccessCheck(
            id = AiccAccessCheckId.ACCOUNT,
            status = AiccAccessStatus.WARNING,
            verdict = AiccAccessVerdict.ACCOUNT_UNKNOWN,
        )
        // Seul cas où les deux se lisent : la session répond pour un autre compte.
        session != null && configured != null && session != configured -> AiccAccessCheck(
            id = AiccAccessCheckId.ACCOUNT,
            status = AiccAccessStatus.WARNING,
            verdict = AiccAccessVerdict.ACCOUNT_DIFFERENT,
            detail = AiccSecretRedaction.sanitize("$session ≠ $configured", ACCOUNT_ID_MAX_LENGTH),
        )
        else -> AiccAccessCheck(
            id = AiccAccessCheckId.ACCOUNT,
            status = AiccAccessStatus.OK,
            verdict = AiccAccessVerdict.ACCOUNT_EXPECTED,
            detail = AiccSecretRedaction.sanitize(resolved, ACCOUNT_ID_MAX_LENGTH),
        )
    }
}

/**
 * Classe le résultat d'une lecture. [accountLevelReadSucceeded] dit si une lecture de niveau
 * COMPTE a abouti : un 403 est alors classé comme un refus du CONTRAT.
 *
 * Le message d'échec brut est passé au redacteur avant de quitter cette fonction.
 */
fun aiccReadCheck(
    id: AiccAccessCheckId,
    result: AiccResult<Unit>,
    accountLevelReadSucceeded: Boolean,
): AiccAccessCheck = when (result) {
    is AiccResult.Success -> AiccAccessCheck(
        id = id,
        status = AiccAccessStatus.OK,
        verdict = AiccAccessVerdict.HTTP_OK,
        httpCode = result.httpCode,
    )
    is AiccResult.Failure -> AiccAccessCheck(
        id = id,
        status = AiccAccessStatus.ERROR,
        verdict = aiccVerdictOf(result.failure, accountLevelReadSucceeded),
        httpCode = result.failure.httpCode,
        detail = result.failure.reason
            ?.let { AiccSecretRedaction.sanitize(it, 200) }
            ?.takeIf { it.isNotBlank() },
    )
}

/**
 * Maps a failure to a verdict. A 403 is blamed on the contract only if an account-level read
 * already succeeded. Otherwise it stays a plain HTTP_FORBIDDEN.
 */
fun aiccVerdictOf(
    failure: AiccFailure,
    accountLevelReadSucceeded: Boolean,
): AiccAccessVerdict = when (failure) {
    is AiccFailure.Unauthorized -> AiccAccessVerdict.HTTP_UNAUTHORIZED
    is AiccFailure.Forbidden -> if (accountLevelReadSucceeded) {
        // Une lecture de niveau compte a abouti : le refus vient du contrat.
        AiccAccessVerdict.HTTP_FORBIDDEN_CONTRACT
    } else {
        // Without that proof, access to the account itself may be what is refused.
        AiccAccessVerdict.HTTP_FORBIDDEN
    }
    is AiccFailure.Server -> AiccAccessVerdict.HTTP_SERVER_ERROR
    is AiccFailure.Network -> AiccAccessVerdict.HTTP_UNREACHABLE
    is AiccFailure.Unexpected -> when (failure.httpCode) {
        in 300..399 -> AiccAccessVerdict.HTTP_REDIRECT
        else -> AiccAccessVerdict.HTTP_UNEXPECTED
    }
}
