/*
 * Koin module binding the Encryption interface to one shared EncryptionImpl instance.
 */
package com.norravan.softphone.core_data.di

import com.norravan.softphone.core.utils.Encryption
import com.norravan.softphone.core_data.utils.EncryptionImpl
import org.koin.dsl.module

val coreDataModule = module {
    single<Encryption> { EncryptionImpl() }
}
