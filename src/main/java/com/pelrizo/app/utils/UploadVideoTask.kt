/*
 * run executes an empty block, so it always returns a successful Result.
 */
package com.pelrizo.app.utils

/**
 * uploadVideo 的协程任务，当前不做任何上报，只返回成功的结果。
 */
internal class UploadVideoTask {
    suspend fun run(): Result<Unit> {
        return runCatching {
        }
    }
}
