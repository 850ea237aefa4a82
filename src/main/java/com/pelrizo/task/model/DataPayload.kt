package com.pelrizo.task.model

/**
 * Declares no properties, so nothing from a body mapped onto it is kept.
 */
class DataPayload
