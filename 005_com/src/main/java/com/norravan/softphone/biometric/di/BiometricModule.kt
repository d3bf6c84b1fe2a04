/*
 * Binds Biometric as a Koin singleton, made once by resolving BiometricFactory from the container
 * and calling create.
 */
package com.norravan.softphone.biometric.di

import com.norravan.softphone.biometric.BiometricFactory
import com.norravan.softphone.core.service.biometric.Biometric
import org.koin.dsl.module

val biometricModule = module {
    single<Biometric> { get<BiometricFactory>().create() }
}
