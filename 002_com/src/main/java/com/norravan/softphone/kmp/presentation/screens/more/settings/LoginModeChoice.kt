/*
 * Names the three login modes a user can choose between.
 */
package com.norravan.softphone.kmp.presentation.screens.more.settings

enum class LoginModeChoice { OTP, PASSWORD, TWO_FACTOR }
