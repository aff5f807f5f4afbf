package j4

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.ElementMarker

internal class JsonElementMarker(descriptor: SerialDescriptor) {
    var isUnmarkedNull = false

    val origin: ElementMarker = ElementMarker(descriptor, ::readIfAbsent)

    private fun readIfAbsent(descriptor: SerialDescriptor, index: Int): Boolean {
        // Also stored in isUnmarkedNull, so the last decision stays readable after ElementMarker calls back.
        isUnmarkedNull = !descriptor.isElementOptional(index) && descriptor.getElementDescriptor(index).isNullable
        return isUnmarkedNull
    }

}
