package com.norravan.softphone.core.utils

import io.michaelrocks.libphonenumber.kotlin.PhoneNumberUtil

/**
 * Singleton provider for [PhoneNumberUtil], created lazily on first use.
 */
object PhoneNumberUtilProvider {
  /**
   * lazy's default synchronized mode creates the instance once, even on concurrent first access.
   */
  val instance: PhoneNumberUtil by lazy { createPhoneNumberUtil() }
}

private fun createPhoneNumberUtil(): PhoneNumberUtil = PhoneNumberUtil()
