/*
 * Values are grouped by name prefix; the HOST, COOKIES and ACCOUNT groups share names with
 * AiccAccessCheckId entries, and the HTTP group describes how a request was answered.
 */
package com.norravan.softphone.core.model.aicc

/**
 * Outcome of one access check, as presentation-free data.
 */
public enum class AiccAccessVerdict {
    HOST_ALLOWED,
    HOST_NOT_ALLOWED,
    HOST_NOT_CONFIGURED,

    COOKIES_WITH_SESSION,
    COOKIES_WITHOUT_SESSION,
    COOKIES_NONE,

    ACCOUNT_EXPECTED,
    ACCOUNT_DIFFERENT,
    ACCOUNT_UNKNOWN,

    HTTP_OK,
    HTTP_UNAUTHORIZED,
    HTTP_FORBIDDEN,
    HTTP_FORBIDDEN_CONTRACT,
    HTTP_SERVER_ERROR,
    HTTP_UNREACHABLE,
    HTTP_REDIRECT,
    HTTP_UNEXPECTED,
}
