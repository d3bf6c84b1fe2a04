/*
 * Returns DesktopEsimActivationService as the EsimActivationService for this JVM target.
 */
package com.norravan.softphone.kmp.platform

fun getEsimActivationService(): EsimActivationService = DesktopEsimActivationService
