package com.adobe.dcmscan.featuremanager

/**
 * An optional capability the host application may provide to the scan component.
 */
interface Feature {
    val isAvailable: Boolean

    interface Factory<ArgumentsType : FeatureArguments, FeatureInterface : Feature> {
        fun createInstance(arguments: ArgumentsType): FeatureInterface
    }
}
