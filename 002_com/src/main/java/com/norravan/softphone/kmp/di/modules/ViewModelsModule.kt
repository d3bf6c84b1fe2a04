package com.norravan.softphone.kmp.di.modules

import com.norravan.softphone.kmp.presentation.screens.backOffice.BackOfficeDialogsVM
import com.norravan.softphone.kmp.presentation.screens.conference.ConferenceVM
import com.norravan.softphone.kmp.presentation.screens.main.MainVM
import com.norravan.softphone.kmp.presentation.screens.splash.SplashVM
import com.norravan.softphone.kmp.presentation.screens.auth.login.LoginVM
import com.norravan.softphone.kmp.presentation.screens.esia.EsiaVM
import com.norravan.softphone.kmp.presentation.screens.main.views.dialPad.DialPadVM
import com.norravan.softphone.kmp.presentation.screens.main.views.dialPadField.DialPadFieldVM
import com.norravan.softphone.kmp.presentation.screens.main.views.activeCallRow.ActiveCallRawVM
import com.norravan.softphone.kmp.presentation.screens.incomingCall.IncomingCallVM
import com.norravan.softphone.kmp.presentation.screens.outgoingCall.OutgoingCallVM
import com.norravan.softphone.kmp.presentation.screens.contacts.ContactViewModel
import com.norravan.softphone.kmp.presentation.screens.permissions.PermissionsVM
import com.norravan.softphone.kmp.viewModel.ActivityVM
import com.norravan.softphone.kmp.viewModel.AppDeepLinkRouter
import com.norravan.softphone.kmp.viewModel.CallsActivityVM
import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

val viewModelsModule = module {
    // One router for the whole process: links from the OS and from notifications wait here.
    single { AppDeepLinkRouter() }
    viewModelOf(::ActivityVM)
    // main() takes it from the root scope before any window exists, and every window shares it.
    single {
        CallsActivityVM(get(), get(), get(), get(), get(), get(), get(), get())
    }
    viewModel {
        MainVM(
            get(named("ApplicationsScopeIO")), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            get(), get(), get(), get(), get(), get(), get(),
        )
    }
    // Screens
    viewModelOf(::SplashVM)
    viewModelOf(::LoginVM)
    viewModelOf(::EsiaVM)
    viewModelOf(::DialPadVM)
    viewModelOf(::DialPadFieldVM)
    viewModelOf(::ActiveCallRawVM)
    viewModelOf(::IncomingCallVM)
    viewModelOf(::OutgoingCallVM)
    viewModelOf(::ContactViewModel)
    viewModelOf(::PermissionsVM)
    viewModelOf(::ConferenceVM)
    viewModelOf(::BackOfficeDialogsVM)
}
