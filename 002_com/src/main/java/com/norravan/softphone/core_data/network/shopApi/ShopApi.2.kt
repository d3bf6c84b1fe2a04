package com.norravan.softphone.core_data.network.shopApi

/**
 * Compile-time constant, so its value is inlined wherever it is used.
 */
internal const val LIMIT_PER_PAGE_NUMBER = 20
