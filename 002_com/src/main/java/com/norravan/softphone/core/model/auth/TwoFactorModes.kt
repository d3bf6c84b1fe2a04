/*
 * Two second-factor modes: email or phone, and TOTP.
 */
package com.norravan.softphone.core.model.auth

enum class TwoFactorModes { EMAIL_OR_PHONE, TOTP }
