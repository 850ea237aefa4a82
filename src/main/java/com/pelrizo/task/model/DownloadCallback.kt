/*
 * A singleton Boolean callback whose result handler does nothing.
 */
package com.pelrizo.task.model

internal object DownloadCallback: (Boolean) ->  Unit {
  override fun invoke(result: Boolean) {
    onResult(result)
  }
  fun onResult(result: Boolean) {}
}
