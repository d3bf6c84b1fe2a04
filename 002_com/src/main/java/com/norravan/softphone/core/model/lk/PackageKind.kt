/*
 * Lists the three kinds a package can be: calls, SMS or internet.
 */
package com.norravan.softphone.core.model.lk

enum class PackageKind { CALL, SMS, INTERNET }
