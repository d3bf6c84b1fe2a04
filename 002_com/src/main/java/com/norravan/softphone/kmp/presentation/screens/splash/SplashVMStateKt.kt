/*
 * Auth-retry visibility is true exactly when authCheckFailure holds any throwable.
 */
@file:JvmName("SplashVMStateKt")

package com.norravan.softphone.kmp.presentation.screens.splash

fun SplashVMState.shouldShowAuthRetry(): Boolean = authCheckFailure != null
