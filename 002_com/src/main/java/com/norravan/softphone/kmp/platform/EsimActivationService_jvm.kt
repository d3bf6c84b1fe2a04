package com.norravan.softphone.kmp.platform

/**
 * Every call on desktop returns the same DesktopEsimActivationService instance.
 */
actual fun getEsimActivationService(): EsimActivationService = DesktopEsimActivationService
