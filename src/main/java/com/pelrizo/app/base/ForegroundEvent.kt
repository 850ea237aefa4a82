package com.pelrizo.app.base

/** Posted when the app comes back to the foreground. */
class ForegroundEvent
