/*
 * Converts between java.util.UUID and ParcelUuid in both directions.
 */
package com.norravan.softphone.core.utils

import java.util.UUID

fun UUID.toParcelUuid() =
  ParcelUuid.fromUUID(this)

fun ParcelUuid.toUUID(): UUID =
  this.toUUID() ?: UUID.fromString(this.uuid)
