/*
 * Plays the default AWT system beep, ignoring any failure.
 */
package com.norravan.softphone.kmp.platform

import java.awt.Toolkit

fun playIncomingMessageNotificationSound() {
    runCatching {
        Toolkit.getDefaultToolkit().beep()
    }
}
