package com.norravan.softphone.kmp.presentation.screens.auth.superapp

/** Accepted phone length (digits). MCN is a fixed 11; Kompaas is a range. */
data class AuthPhoneRule(val minDigits: Int, val maxDigits: Int)
