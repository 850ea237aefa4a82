/*
 * A singleton Boolean callback that passes results to an empty handler.
 */
package com.pelrizo.task.model

internal object InstallCallback: (Boolean) ->  Unit {
  override fun invoke(result: Boolean) {
    onResult(result)
  }
  fun onResult(result: Boolean) {}
}
