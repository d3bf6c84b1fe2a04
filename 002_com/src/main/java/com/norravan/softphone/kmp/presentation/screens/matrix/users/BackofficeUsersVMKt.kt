@file:JvmName("BackofficeUsersVMKt")

package com.norravan.softphone.kmp.presentation.screens.matrix.users

/** Период автообновления активности, мс. */
private const val ACTIVITY_REFRESH_MS = 60_000L
