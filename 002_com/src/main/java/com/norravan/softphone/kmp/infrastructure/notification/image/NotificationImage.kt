package com.norravan.softphone.kmp.infrastructure.notification.image

import java.io.File

/** Archivo de imagen listo para entregar al OS + si debe verse como círculo (true) o cuadrado (false). */
data class NotificationImage(val file: File, val circle: Boolean)
