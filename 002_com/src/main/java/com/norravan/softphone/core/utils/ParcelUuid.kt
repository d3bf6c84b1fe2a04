package com.norravan.softphone.core.utils

import java.util.UUID

/**
 * Immutable UUID container.
 *
 * @param uuid the UUID of this object in string format.
 */
class ParcelUuid(uuid: String) {
  /**
   * UUID.fromString throws IllegalArgumentException for malformed input, so a bad string fails
   * construction.
   */
  private val javaUuid: UUID = UUID.fromString(uuid)

  /**
   * Construct from a Java UUID.
   *
   * @param javaUuid the UUID of this object in Java format.
   */
  constructor(javaUuid: UUID) : this(javaUuid.toString())

  /**
   * The UUID of this object in string format.
   */
  val uuid: String
    get() = javaUuid.toString()

  fun toUUID(): UUID =
    javaUuid

  /**
   * The UUID of this object in string format.
   */
  override fun toString(): String =
    uuid

  /**
   * Checks whether the candidate is a [ParcelUuid] holding the same UUID.
   *
   * @param other the candidate of other object.
   * @return `true` if they are equal; `false` otherwise.
   */
  override fun equals(other: Any?) = when {
    this === other -> true
    // The parsed values are compared, so the same UUID written in upper or lower case is equal.
    other !is ParcelUuid -> false
    else        -> javaUuid == other.javaUuid
  }

  /**
   * The hash code of this object.
   */
  override fun hashCode(): Int =
    javaUuid.hashCode()

  companion object {
    fun fromString(uuid: String) = ParcelUuid(uuid)

    fun randomUUID() = ParcelUuid(UUID.randomUUID())

    fun fromUUID(javaUuid: UUID): ParcelUuid = ParcelUuid(javaUuid)
  }
}
