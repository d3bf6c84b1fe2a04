/*
 * Hands callers the StateFlow of FetchingDataState that CommonRepository.getFetchingDataState
 * returns, so they can collect it to follow fetching progress.
 */
package com.norravan.softphone.core.useCase

import com.norravan.softphone.core.enums.FetchingDataState
import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.repository.CommonRepository
import kotlinx.coroutines.flow.StateFlow

class GetCommonFetchingStateUseCase(private val commonRepository: CommonRepository) : UseCaseSuspended<StateFlow<FetchingDataState>> {

	/**
	 * Returns the flow itself, not a snapshot. As a StateFlow, it always holds a current value
	 * that each new collector receives first.
	 */
	override suspend operator fun invoke(): StateFlow<FetchingDataState> {
		return commonRepository.getFetchingDataState()
	}
}
