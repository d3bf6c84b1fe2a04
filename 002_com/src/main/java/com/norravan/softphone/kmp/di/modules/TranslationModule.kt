/*
 * Registers the translation and transcription components as Koin singletons. Four
 * RealtimeTranslationService instances differ only by speaker pair and tag, so each is bound under
 * a named qualifier. The two managers fetch their services by those same names, and the
 * translation manager also gets the shared audio player. Singletons are created lazily on first
 * request, so declaration order within the module does not matter.
 */
package com.norravan.softphone.kmp.di.modules

import com.norravan.softphone.core.model.transcript.TranscriptSpeaker
import com.norravan.softphone.core.repository.PostCallTranscriptionRepository
import com.norravan.softphone.kmp.infrastructure.translation.PostCallTranscriptionRepositoryImpl
import com.norravan.softphone.kmp.infrastructure.translation.RealtimeTranscriptionManager
import com.norravan.softphone.kmp.infrastructure.translation.RealtimeTranslationManager
import com.norravan.softphone.kmp.infrastructure.translation.RealtimeTranslationService
import com.norravan.softphone.kmp.infrastructure.translation.TranslationAudioPlayer
import com.norravan.softphone.kmp.infrastructure.translation.VoiceCloneService
import org.koin.core.qualifier.named
import org.koin.dsl.module

val translationModule = module {
    
    // Post-Call Transcription Repository
    single<PostCallTranscriptionRepository> {
        // Bound to the repository interface, so consumers must request
        // PostCallTranscriptionRepository rather than the implementation class.
        PostCallTranscriptionRepositoryImpl()
    }
    
    // Audio player for translated output
    single { TranslationAudioPlayer() }
    
    // Voice cloning service
    single { VoiceCloneService() }

    // Servizio traduzione R→L (audio remoto → utente locale)
    single<RealtimeTranslationService>(qualifier = named("translationRemoteToLocalService")) {
        // These qualifier strings are the only link to the get calls below, so renaming one
        // without the other fails resolution at runtime.
        RealtimeTranslationService(
            inputSpeaker = TranscriptSpeaker.REMOTE,
            outputSpeaker = TranscriptSpeaker.LOCAL,
            directionTag = "R→L"
        )
    }

    // Servizio traduzione L→R (utente locale → remoto)
    single<RealtimeTranslationService>(qualifier = named("translationLocalToRemoteService")) {
        RealtimeTranslationService(
            inputSpeaker = TranscriptSpeaker.LOCAL,
            outputSpeaker = TranscriptSpeaker.REMOTE,
            directionTag = "L→R"
        )
    }

    // Manager per coordinare le due direzioni
    single {
        // audioPlayer resolves by type to the single TranslationAudioPlayer declared above.
        RealtimeTranslationManager(
            remoteToLocalService = get(qualifier = named("translationRemoteToLocalService")),
            localToRemoteService = get(qualifier = named("translationLocalToRemoteService")),
            audioPlayer = get()
        )
    }

    // Servizi trascrizione: sorgente e destinazione coincidono
    single<RealtimeTranslationService>(qualifier = named("transcriptionRemoteService")) {
        // It uses a qualifier distinct from the translation services, so transcription and
        // translation each get their own instance with REMOTE input.
        RealtimeTranslationService(
            inputSpeaker = TranscriptSpeaker.REMOTE,
            outputSpeaker = TranscriptSpeaker.REMOTE,
            directionTag = "TR-REMOTE"
        )
    }

    single<RealtimeTranslationService>(qualifier = named("transcriptionLocalService")) {
        RealtimeTranslationService(
            inputSpeaker = TranscriptSpeaker.LOCAL,
            outputSpeaker = TranscriptSpeaker.LOCAL,
            directionTag = "TR-LOCAL"
        )
    }

    single {
        // Unlike the translation manager, this one takes no audio player, only the two
        // same-speaker services.
        RealtimeTranscriptionManager(
            remoteTranscriptionService = get(qualifier = named("transcriptionRemoteService")),
            localTranscriptionService = get(qualifier = named("transcriptionLocalService"))
        )
    }
}
