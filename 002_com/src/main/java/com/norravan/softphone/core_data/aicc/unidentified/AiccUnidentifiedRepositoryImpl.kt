package com.norravan.softphone.core_data.aicc.unidentified

/**
 * Buffer capacity for repository changes, defined once so every use agrees.
 */
private const val CHANGES_BUFFER = 8
