package com.pelrizo.task.model

/** "tzcase/twsc": the risk supervisor's config. */
class TzcaseInfo
