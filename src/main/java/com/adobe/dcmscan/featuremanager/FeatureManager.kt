package com.adobe.dcmscan.featuremanager

/**
 * Hands out the features the host application provides (implemented by the host).
 */
interface FeatureManager {
    fun <ArgumentsType : FeatureArguments, FeatureInterface : Feature?> getFeature(arguments: ArgumentsType): FeatureInterface
}
