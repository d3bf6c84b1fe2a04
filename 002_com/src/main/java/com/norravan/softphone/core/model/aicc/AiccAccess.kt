package com.norravan.softphone.core.model.aicc

/**
 * Constants for AICC access handling.
 */
public object AiccAccess {
    /** Name of the session cookie issued by the AICC server. */
    public const val SESSION_COOKIE_NAME: String = "sdcs"

    /** Maximum length of a detail string. */
    public const val MAX_DETAIL_LENGTH: Int = 200
}
