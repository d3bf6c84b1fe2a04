package com.norravan.softphone.core_data.aicc.groups

/**
 * HTTP status code for Not Found.
 */
private const val NOT_FOUND = 404
