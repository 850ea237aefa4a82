package com.pelrizo.support.ad.business.model

/** The parsed deeplink config. */
class DeepLinkConfigModel
