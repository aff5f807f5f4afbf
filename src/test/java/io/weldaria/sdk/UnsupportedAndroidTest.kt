package io.weldaria.sdk

import android.os.Build
import io.weldaria.sdk.utils.enums.GetDataFailure
import io.weldaria.sdk.utils.enums.PurchaseFailure
import io.weldaria.sdk.utils.enums.StatusCheckError.UNSUPPORTED_SDK_VERSION
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class UnsupportedAndroidTest : WeldaRiaRun() {

    @Test
    fun operationsBelowAndroid8AnswerUnsupportedWithoutARequest() {
        val sdk = Build.VERSION.SDK_INT
        // N_MR1 is API 25, one below Android 8; SDK_INT is a static field, so the saved value is
        // put back in finally for the tests that follow.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.N_MR1)
        try {
            assertEquals("onPurchaseFailed" to PurchaseFailure.InvalidStatus(listOf(UNSUPPORTED_SDK_VERSION)),
                one { weldaRia.purchase(100, null, enableReversal = false, finishTimeOut = 30, listener = it) })
            assertEquals("onFailure" to GetDataFailure.InvalidStatus(listOf(UNSUPPORTED_SDK_VERSION)),
                one { weldaRia.getTransactionByUuid("t-1", listener = it) })
            assertTrue(plugin.received.isEmpty())
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }
}
