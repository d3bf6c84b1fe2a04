package com.norravan.softphone.kmp.presentation.screens.auth.superapp

/** Метод логина. */
enum class LoginMethod { PHONE, EMAIL }
