package com.norravan.softphone.core_data.repository

// A no-op suspend block.
internal class AuthRepositoryImplEmptyLambda : suspend () -> Unit {

  /**
   * Returns at once with no side effects, so calling it repeatedly is harmless.
   */
  override suspend fun invoke() { }
}
