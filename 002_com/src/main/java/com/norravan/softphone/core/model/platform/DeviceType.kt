/*
 * Classifies a device as one of six kinds, UNKNOWN included.
 */
package com.norravan.softphone.core.model.platform

enum class DeviceType { PHONE, TABLET, DESKTOP, TV, WATCH, UNKNOWN }
