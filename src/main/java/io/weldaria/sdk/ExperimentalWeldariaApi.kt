package io.weldaria.sdk

/**
 * Marks SDK members that may change without notice.
 */
@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalWeldariaApi
