/*
 * Lists the two kinds of login the screen tells apart: email and phone.
 */
package com.norravan.softphone.kmp.presentation.screens.auth.login

enum class LoginTypes {
    EMAIL,
    PHONE,
}
