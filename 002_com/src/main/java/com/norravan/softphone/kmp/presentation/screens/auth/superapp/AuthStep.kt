package com.norravan.softphone.kmp.presentation.screens.auth.superapp

/** The three steps of the superapp login flow. */
enum class AuthStep { LOGIN, PASSWORD, CODE }
