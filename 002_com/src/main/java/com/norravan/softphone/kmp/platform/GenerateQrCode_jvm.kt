/*
 * Returns DesktopGenerateQrCode as the GenerateQrCode implementation for this JVM target.
 */
package com.norravan.softphone.kmp.platform

fun getQrCode(): GenerateQrCode = DesktopGenerateQrCode
