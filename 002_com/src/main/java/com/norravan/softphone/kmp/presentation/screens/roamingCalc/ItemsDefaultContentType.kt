package com.norravan.softphone.kmp.presentation.screens.roamingCalc

/** Default content type for lazy list items: none. */
@kotlin.jvm.JvmField
internal val ItemsDefaultContentType: (Any?) -> Any? = { null }
