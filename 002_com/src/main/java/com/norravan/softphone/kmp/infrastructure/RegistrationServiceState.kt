package com.norravan.softphone.kmp.infrastructure

/**
 * Representa el estado actual del servicio de registro SIP.
 */
sealed class RegistrationServiceState {

    /** El servicio no ha iniciado ningun proceso de registro todavia */
    data object Idle : RegistrationServiceState()

    /** Hay un registro SIP en curso */
    data object InProgress : RegistrationServiceState()

    /**
     * El registro SIP fue exitoso en modo foreground (activo).
     * @param accountCount Cantidad de cuentas registradas
     */
    data class RegisteredForeground(val accountCount: Int) : RegistrationServiceState()

    /**
     * El registro SIP fue exitoso mediante push (modo pasivo).
     * @param accountCount Cantidad de cuentas registradas
     */
    data class RegisteredPush(val accountCount: Int) : RegistrationServiceState()

    /**
     * Hubo un error de registro SIP (no de red).
     * @param message Descripcion del error
     * @param isPartial true si algunas cuentas se registraron pero hubo errores parciales
     */
    data class Error(val message: String, val isPartial: Boolean = false) : RegistrationServiceState()

    /**
     * Error de red que impide el registro SIP.
     * @param message Descripcion del error
     */
    data class NetworkError(val message: String) : RegistrationServiceState()
}
