package com.norravan.softphone.kmp.infrastructure.notification.mac

/**
 * Relaciona una activación de la app con el último aviso que se mostró: si el
 * usuario hace click en la notificación del sistema y eso trae la app al frente,
 * la deep link de ESE aviso debe despacharse.
 * Balance: remember sobrescribe el pendiente (avisos rápidos → gana el último);
 * takeOnActivation lo consume y lo vuelve a null, de modo que cada aviso se
 * despacha a lo sumo una vez. take fuera de la ventana también descarta el
 * pendiente.
 */
internal class MacActivationMemory(private val clickWindowMs: Long = MAC_CLICK_WINDOW_MS) {
    private var pending: Pair<String, Long>? = null

    /**
     * Recuerda el aviso recién mostrado. [appInForeground] comunica el estado de la
     * App al publicar: con la App activa no se guarda nada y se descarta el
     * pendiente anterior. Con la App en segundo plano sí se guarda.
     */
    @Synchronized
    fun remember(uri: String, shownAtMillis: Long, appInForeground: Boolean) {
        // A show while the App is in the foreground also clears the older entry, so a later
        // activation cannot dispatch a stale link.
        pending = if (appInForeground) null else uri to shownAtMillis
    }

    /**
     * Devuelve el aviso pendiente si el click (la activación que lo siguió) cae
     * dentro de la ventana, y lo consume. Devuelve null si no hay pendiente o el
     * click llegó tarde —en ese último caso el pendiente también se descarta.
     */
    @Synchronized
    fun takeOnActivation(nowMillis: Long): String? {
        val (uri, shownAt) = pending ?: return null
        pending = null
        // The entry is already cleared, so a late activation still discards it. With the 10 000 ms
        // window, shown at 1 000 and activated at 9 000 gives 8 000 and returns the URI, while 12
        // 000 returns null. A negative difference is rejected too.
        return uri.takeIf { nowMillis - shownAt in 0..clickWindowMs }
    }
}
