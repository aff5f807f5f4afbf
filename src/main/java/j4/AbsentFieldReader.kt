package j4

import h4.x_2

internal class AbsentFieldReader(descriptor: f4.f_2) {
    var absentAllowed = false

    val reader: x_2 = x_2(descriptor, ::readIfAbsent)

    private fun readIfAbsent(descriptor: f4.f_2, index: Int): Boolean {
        // Also stored in absentAllowed, so the last decision stays readable after x_2 calls back.
        absentAllowed = !descriptor.i(index) && descriptor.g(index).e()
        return absentAllowed
    }

}
