/*
 * Generic launcher whose launch method takes one input of type T.
 */
package com.norravan.softphone.core.service.update

/**
 * Callback-скрипт обновления
 * */
class UpdateLauncher<T>() {
    fun launch(input: T) {}
}
