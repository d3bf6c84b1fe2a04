/*
 * Registers one shared SipManager with Koin, built as SipManagerImpl from a fixed string and two
 * dependencies resolved by type.
 */
package com.norravan.softphone.sip.di

import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.sip.SipManagerImpl
import org.koin.dsl.module

val sipModule = module {
    single<SipManager> { SipManagerImpl("26.11.27", get(), get()) }
}
