package com.norravan.softphone.update

/**
 * Callbacks para manejar los eventos de UI en UpdateScreen.
 * Común para Android y Desktop - cada plataforma implementa según sus necesidades.
 */
interface UpdateScreenCallbacks {

    fun onExit()

    fun onFinish()

    /**
     * Llamado cuando se debe manejar el evento de volver atras
     */
    fun onBackPressed()
}
