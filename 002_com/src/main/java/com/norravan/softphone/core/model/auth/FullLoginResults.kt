/*
 * Flat outcomes of a full login attempt, success included.
 */
package com.norravan.softphone.core.model.auth

enum class FullLoginResults {
    LOGIN_OR_PASSWORD_INCORRECT, NOT_PSW_AUTH_METHOD, PASSWORD_PWNED_RESET, SUCCESS
}
