/*
 * Lists the two login types, email and phone.
 */
package com.norravan.softphone.core.model.lk

enum class LoginType { EMAIL, PHONE }
