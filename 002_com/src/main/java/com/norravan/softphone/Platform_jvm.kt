/*
 * Builds a fresh JVMPlatform on every call; nothing is cached.
 */
package com.norravan.softphone

fun getPlatform(): Platform = JVMPlatform()
