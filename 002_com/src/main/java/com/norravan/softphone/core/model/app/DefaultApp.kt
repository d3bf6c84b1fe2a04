/*
 * Lists the default app choices and maps a stored key back to one.
 */
package com.norravan.softphone.core.model.app

enum class DefaultApp {
  PERSONAL_CABINET,
  SOFTPHONE,
  BACKOFFICE,
  CONFERENCES,
  CONTACT_CENTER,
  ;

  companion object {
    /**
     * Matches the exact, case-sensitive name; null or unknown keys give null.
     */
    fun fromKey(key: String?): DefaultApp? = entries.firstOrNull { it.name == key }
  }
}
