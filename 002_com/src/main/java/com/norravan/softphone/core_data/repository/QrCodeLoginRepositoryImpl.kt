package com.norravan.softphone.core_data.repository

/**
 * Private to this file, so other files can declare their own TAG.
 */
private const val TAG = "QrCodeLogin"
