/*
 * Reads the JVM wall-clock time in milliseconds since the Unix epoch.
 */
package com.norravan.softphone.core.utils

fun currentTimeMillis(): Long = System.currentTimeMillis()
