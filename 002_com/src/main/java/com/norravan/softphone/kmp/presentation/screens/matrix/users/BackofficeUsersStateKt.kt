@file:JvmName("BackofficeUsersStateKt")

package com.norravan.softphone.kmp.presentation.screens.matrix.users

/** `Ready`-значение либо null. */
val <T> UsersLoad<T>.valueOrNull: T?
    get() = (this as? UsersLoad.Ready)?.value
