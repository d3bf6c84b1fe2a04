package com.norravan.softphone.kmp.infrastructure.notification

import com.norravan.softphone.kmp.platform.desktop.DesktopIntegration
import com.norravan.softphone.kmp.platform.playIncomingMessageNotificationSound

/** Punto de entrada centralizado para enviar notificaciones desde cualquier capa (infra y presentation). */
object NotificationQueue {
    /**
     * Built on first use, so the platform notifier and its OS probe do not run when the object
     * loads. The default lazy is synchronized, so all threads share one dispatcher.
     */
    val dispatcher: NotificationDispatcher by lazy {
        NotificationDispatcher(
            notifier = PlatformNotifierFactory.create(),
            gate = ::koinNotificationGate,
            texts = ResourceNotificationTexts,
            playMessageSound = ::playIncomingMessageNotificationSound,
            // URI que trae la ventana al frente al pulsar la notificación.
            overflowActionUri = "${DesktopIntegration.uriScheme}://show"
        )
    }
}
