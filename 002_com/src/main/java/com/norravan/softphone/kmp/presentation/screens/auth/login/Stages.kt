/*
 * Ordered steps of the login flow; switchLoginMethod acts only at LOGIN.
 */
package com.norravan.softphone.kmp.presentation.screens.auth.login

enum class Stages {
    LOGIN,
    PASSWORD,
    TFA
}
