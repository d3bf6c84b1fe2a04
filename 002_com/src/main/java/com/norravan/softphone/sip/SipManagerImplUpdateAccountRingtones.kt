package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.platform.log
import com.norravan.softphone.core.model.sipAccount.SipAccount
import kotlinx.coroutines.launch

/**
 * Actualiza los ringtones de la cuenta en la caché y, si el SIP core está listo,
 * los guarda también en la library. URIs vacías o en blanco se tratan como null.
 */
internal fun SipManagerImpl.updateAccountRingtones(
    ringtoneUri: String?,
    rbtUri: String?,
    sipAccount: SipAccount
) {
    scope.launch {
        try {
            // Blank or empty URIs become null, so the cache and the library get the same "no
            // ringtone" value instead of an empty string.
            val incoming = ringtoneUri?.takeIf { it.isNotBlank() }
            val outgoing = rbtUri?.takeIf { it.isNotBlank() }
            val resolved = SipManagerImpl.ResolvedAccountRingtone(incoming, outgoing)
            // The cache is written before the readiness check, so it keeps the new values even
            // when nothing is saved to the library.
            cacheAccountRingtones(sipAccount, resolved)

            if (isReady()) {
                sipCore.saveAccountRingtoneUris(
                    sipAccount.login,
                    sipAccount.server,
                    incoming,
                    outgoing
                )
                log.d("[SIP_MANAGER]") { "Ringtones actualizados para ${sipAccount.login}@${sipAccount.server}: incoming=$incoming, outgoing=$outgoing" }
            }
        } catch (e: Exception) {
            log.e("[SIP_MANAGER]") { "Error actualizando ringtones de cuenta: ${e.message}" }
        }
    }
}
