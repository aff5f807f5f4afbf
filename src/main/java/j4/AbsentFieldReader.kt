package j4

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.ElementMarker

internal class AbsentFieldReader(descriptor: SerialDescriptor) {
    var absentAllowed = false

    val reader: ElementMarker = ElementMarker(descriptor, ::readIfAbsent)

    private fun readIfAbsent(descriptor: SerialDescriptor, index: Int): Boolean {
        // Also stored in absentAllowed, so the last decision stays readable after ElementMarker calls back.
        absentAllowed = !descriptor.isElementOptional(index) && descriptor.getElementDescriptor(index).isNullable
        return absentAllowed
    }

}
