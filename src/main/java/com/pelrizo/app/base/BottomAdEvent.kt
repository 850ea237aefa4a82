package com.pelrizo.app.base

/**
 * status is fixed at construction.
 */
class BottomAdEvent(private val status: Int) {
    fun getStatus(): Int = status
}
