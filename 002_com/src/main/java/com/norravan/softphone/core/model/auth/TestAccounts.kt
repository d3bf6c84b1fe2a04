package com.norravan.softphone.core.model.auth

/**
 * Logins of test accounts. Matching ignores surrounding whitespace and case.
 */
object TestAccounts {

    /**
     * Entries must be trimmed and lower-case, because the login is normalised before lookup.
     */
    private val logins = setOf("test.app@vendor-one.example", "test.app@vendor-two.example")

    /** Whether [login] belongs to a test account. */
    fun isTestAccount(login: String): Boolean =
        login.trim().lowercase() in logins
}
