/*
 * Lists the kinds of refresh, from NONE and ALL to single areas like CART.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase

public enum class TypesOfRefresh {
  NONE, ALL, CITIES, PHONE_NUMBERS, TARIFFS, CART,
}
