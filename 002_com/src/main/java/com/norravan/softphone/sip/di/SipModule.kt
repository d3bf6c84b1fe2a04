/*
 * Registers the SIP manager with Koin as one shared instance, built only when first requested
 * because createdAtStart is false.
 */
package com.norravan.softphone.sip.di

import com.norravan.softphone.core.repository.AppRepository
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.core.utils.PlatformInfo
import com.norravan.softphone.sip.SipManagerImpl
import org.koin.dsl.module

val sipModule = module(createdAtStart = false) {
    single<SipManager> {
        SipManagerImpl(
            "26.12.01",
            get<PlatformInfo>(),
            get<AppRepository>()
        )
    }
}
