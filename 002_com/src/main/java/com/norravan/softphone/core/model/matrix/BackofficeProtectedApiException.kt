package com.norravan.softphone.core.model.matrix

/**
 * Backofficening himoyalangan so'rovi xatosi: HTTP holati, xato kodi va qo'shimcha ma'lumotlar bilan.
 */
class BackofficeProtectedApiException(
    val statusCode: Int,
    val errorCode: String?,
    val contragentName: String?,
    val requestId: String?,
    message: String,
) : IllegalStateException(message) {

    /**
     * 403 va kontragentga oid kirish xato kodlarida Matrix sessiyasidan chiqish kerak.
     */
    val requiresMatrixLogout: Boolean
        get() = statusCode == 403 && errorCode in setOf(
            "ACCESS.FOREIGN_CONTRAGENT",
            "ACCESS.OPERATOR_IN_CLIENT_CONTRACT",
        )

    /**
     * 503 va "ACCESS.MEMBERSHIP_UNKNOWN" kodi: a'zolik holati aniqlanmagan.
     */
    fun isMembershipUnknown(): Boolean =
        statusCode == 503 && errorCode == "ACCESS.MEMBERSHIP_UNKNOWN"
}
