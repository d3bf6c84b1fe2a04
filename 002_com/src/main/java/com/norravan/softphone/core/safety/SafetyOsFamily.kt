package com.norravan.softphone.core.safety

/** Para qué sirve: en qué sistema estoy, de cara a los interruptores de seguridad. */
enum class SafetyOsFamily { WINDOWS, MAC, LINUX, OTHER }
