package com.pelrizo.task.model

/** A backend reply: code 0 is success, msg the server's message. */
class ApiResponse<T>(val code: Int, val msg: String?, val data: T?)

/** A backend reply with nothing the app reads. */
class ApiResult
