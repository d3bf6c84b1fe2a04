/*
 * Defines module-internal string codes for authorization, registration, unsupported file
 * extension, busy phone number and incorrect code errors, all compile-time constants.
 */
package com.norravan.softphone.core_data.network.constants

internal const val AUTHORIZATION_USER_NOT_FOUND_ERROR = "user_not_found"
internal const val AUTHORIZATION_PASSWORD_INCORRECT_ERROR = "password_is_incorrect"
internal const val AUTHORIZATION_CONFIRM_CODE_INCORRECT_ERROR = "confirm_code_is_incorrect"
internal const val AUTHORIZATION_PASSWORD_PWNED_RESET_ERROR = "password_is_pwned_reset"
internal const val REGISTRATION_USER_ALREADY_EXISTS_ERROR = "user_already_exists"
internal const val REGISTRATION_CODE_IS_INCORRECT_ERROR = "code_is_incorrect"
/**
 * Unlike the other codes this value is camelCase, so it must keep exactly this spelling.
 */
internal const val FILE_EXTENSION_NOT_SUPPORTED_ERROR = "notSupportedFileExtensions"
internal const val NUMBER_IS_USED_ERROR = "this_is_busy_phone"
internal const val CODE_INCORRECT_ERROR = "code_incorrect"
