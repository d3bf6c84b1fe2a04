package com.norravan.softphone.kmp.infrastructure.notification.windows

import com.norravan.softphone.core.model.notification.DesktopNotification
import java.nio.file.Paths

/** Windows keeps at most 64 characters of a toast tag. */
private const val TOAST_TAG_MAX = 64

/** `file:///` URI of a local image, as the toast XML expects it. */
internal fun toastFileUri(path: String): String = Paths.get(path).toUri().toString()

private fun xmlEscape(text: String): String = buildString(text.length) {
    for (c in text) {
        when (c) {
            '&' -> append("&amp;")
            '<' -> append("&lt;")
            '>' -> append("&gt;")
            '"' -> append("&quot;")
            '\'' -> append("&apos;")
            else -> append(c)
        }
    }
}

/**
 * ToastGeneric XML of [notification]: title and text, the sender image, the action buttons and the
 * click target. Without a protocol [activation] the toast carries no click target and no buttons,
 * since nothing could receive them.
 */
internal fun windowsToastXml(
    notification: DesktopNotification,
    call: Boolean,
    image: ToastImage?,
    activation: ToastActivation,
): String = buildString {
    val protocol = activation as? ToastActivation.Protocol
    append("<toast")
    if (protocol != null) {
        val launch = notification.defaultActionUri ?: "${protocol.scheme}://show"
        append(" activationType=\"protocol\" launch=\"").append(xmlEscape(launch)).append('"')
    }
    if (call) append(" scenario=\"incomingCall\"")
    append("><visual><binding template=\"ToastGeneric\">")
    append("<text>").append(xmlEscape(notification.title)).append("</text>")
    if (notification.message.isNotBlank()) append("<text>").append(xmlEscape(notification.message)).append("</text>")
    image?.let {
        append("<image placement=\"appLogoOverride\" src=\"").append(xmlEscape(it.uri)).append('"')
        if (it.circle) append(" hint-crop=\"circle\"")
        append("/>")
    }
    append("</binding></visual>")
    if (protocol != null && notification.actions.isNotEmpty()) {
        append("<actions>")
        for (action in notification.actions) {
            append("<action activationType=\"protocol\" content=\"").append(xmlEscape(action.label))
                .append("\" arguments=\"").append(xmlEscape(action.uri)).append("\"/>")
        }
        append("</actions>")
    }
    // The app plays its own tone for these, so the system sound stays off.
    if (notification.silent || notification.appSound) append("<audio silent=\"true\"/>")
    append("</toast>")
}

/**
 * Tag and group under which the toast is shown and later removed; null for a notification without
 * a key, which is never replaced or removed.
 */
internal fun windowsToastSlot(notification: DesktopNotification, call: Boolean): ToastSlot? {
    val key = notification.key ?: return null
    val tag = if (key.length <= TOAST_TAG_MAX) key else Integer.toHexString(key.hashCode())
    return ToastSlot(tag = tag, group = if (call) "mcncalls" else "mcn")
}
