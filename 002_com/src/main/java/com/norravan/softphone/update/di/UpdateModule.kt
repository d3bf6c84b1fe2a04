/*
 * Registers the update feature with Koin. The Api gets its own copy of the shared "genericClient"
 * HttpClient, with success checking turned on, plus the base address. The repository wraps that
 * Api. The use cases are factories, so each injection gets a new instance. The manager is one
 * instance bound under two interfaces, and the screen's view model is built from four injected
 * values.
 */
package com.norravan.softphone.update.di

import com.norravan.softphone.core.service.update.UpdateManager
import com.norravan.softphone.update.UpdateActivityVM
import com.norravan.softphone.update.UpdateManagerImpl
import com.norravan.softphone.update.data.network.Api
import com.norravan.softphone.update.data.repository.UpdateRepositoryImpl
import com.norravan.softphone.update.domain.InternalUpdateManager
import com.norravan.softphone.update.domain.repository.UpdateRepository
import com.norravan.softphone.update.domain.useCase.CheckUpdateStatusAppUseCase
import com.norravan.softphone.update.domain.useCase.DownloadApkUseCase
import com.norravan.softphone.update.domain.useCase.SetUpdateStateUseCase
import com.norravan.softphone.update.domain.useCase.UpdateAppUseCase

import io.ktor.client.HttpClient

import org.koin.core.module.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.binds
import org.koin.dsl.module

val updateModule = module {
    // The status method is public (no session cookies); non-2xx answers must throw
    // ResponseException, which UpdateRepositoryImpl maps (404 -> not registered, 500 -> OK).
    single {
        // Ktor's config returns a new client with the added setting, so the shared "genericClient"
        // itself keeps its own behaviour.
        Api(
            get<HttpClient>(named("genericClient")).config { expectSuccess = true },
            "https://base.telecom.example/api",
        )
    }
    single<UpdateRepository> { UpdateRepositoryImpl(get()) }
    factory { CheckUpdateStatusAppUseCase(get()) }
    // One manager: the app reads it as UpdateManager, the update use cases as InternalUpdateManager.
    single { UpdateManagerImpl(get(), get()) } binds arrayOf(UpdateManager::class, InternalUpdateManager::class)
    // Each get() is resolved by its parameter's type; a type with no definition fails only when
    // the object is first created.
    factory { UpdateAppUseCase(get()) }
    factory { DownloadApkUseCase(get()) }
    factory { SetUpdateStateUseCase(get()) }
    // viewModel scopes the instance to the screen's view-model owner, not to the app as the
    // singles are.
    viewModel { UpdateActivityVM(get(), get(), get(), get()) }
}
