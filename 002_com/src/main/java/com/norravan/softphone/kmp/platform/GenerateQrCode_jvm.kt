package com.norravan.softphone.kmp.platform

/**
 * Every call returns the same DesktopGenerateQrCode instance.
 */
actual fun getQrCode(): GenerateQrCode = DesktopGenerateQrCode
