/*
 * Builds the SDK's own error messages as ServerErrorMessage values. Four private
 * MessageErrorSource constants name where an error comes from, in Arabic and English, with a
 * display color. message() fills a ServerErrorMessage from a numeric code, bilingual error and
 * solution texts, a level and a source. Each NiceErrors constant holds one such message, built
 * once when the enum class initializes, so every use of a constant returns the same instance.
 */
package io.weldaria.sdk_internal.utils

import io.weldaria.sdk.data.models.LocalizationField
import io.weldaria.sdk.data.models.MessageErrorLevel
import io.weldaria.sdk.data.models.MessageErrorSource
import io.weldaria.sdk.data.models.ServerErrorMessage

/**
 * Colors are hex RGB strings in #RRGGBB form.
 */
private val SDK = MessageErrorSource(arabic = "حزمة التطوير", english = "SDK", color = "#1565C0")
private val STORE = MessageErrorSource(arabic = "متجر التطبيقات", english = "App store", color = "#2E7D32")
private val NETWORK = MessageErrorSource(arabic = "الشبكة", english = "Network", color = "#EF6C00")
private val SERVER = MessageErrorSource(arabic = "الخادم", english = "Server", color = "#6A1B9A")

/**
 * Parameters take English before Arabic while the fields are filled by name, so callers list each
 * English text before its Arabic one. code_text is the code with an SDK- prefix, so code 104 gives
 * SDK-104, and both forms are stored.
 */
private fun message(
    code: Int,
    english: String,
    arabic: String,
    solutionEnglish: String,
    solutionArabic: String,
    level: MessageErrorLevel,
    source: MessageErrorSource
) = ServerErrorMessage(
    code_text = "SDK-$code",
    code = code,
    error = LocalizationField(arabic = arabic, english = english),
    solution = LocalizationField(arabic = solutionArabic, english = solutionEnglish),
    level = level,
    source = source
)

/**
 * Errors the SDK reports itself, in the shape of a server error message.
 */
enum class NiceErrors(val messageError: ServerErrorMessage) {
    // Codes run from 100 to 107 in declaration order, and nothing in this enum checks that a code
    // is unique.
    PARSING_ERROR_MSG_FAILED(
        message(
            100, "The server's error message could not be read.", "تعذرت قراءة رسالة الخطأ من الخادم.",
            "Try again later.", "حاول مرة أخرى لاحقاً.", MessageErrorLevel.MEDIUM, SERVER
        )
    ),
    UNEXPECTED_ERROR(
        message(
            101, "Something unexpected went wrong.", "حدث خطأ غير متوقع.",
            "Try again.", "حاول مرة أخرى.", MessageErrorLevel.HIGH, SDK
        )
    ),
    NETWORK_ERROR(
        message(
            102, "There is no network connection.", "لا يوجد اتصال بالشبكة.",
            "Check the connection and try again.", "تحقق من الاتصال ثم حاول مرة أخرى.", MessageErrorLevel.MEDIUM, NETWORK
        )
    ),
    SDK_ALREADY_INSTALLED(
        message(
            103, "The payment plugin is already installed.", "تطبيق الدفع مثبت بالفعل.",
            "Close this screen and go on.", "أغلق هذه الشاشة وتابع.", MessageErrorLevel.LOW, SDK
        )
    ),
    SDK_DOWNLOAD_FILE_NOT_FOUND(
        message(
            104, "The downloaded file was not found.", "لم يتم العثور على الملف الذي تم تنزيله.",
            "Download the plugin again.", "قم بتنزيل التطبيق مرة أخرى.", MessageErrorLevel.MEDIUM, SDK
        )
    ),
    SDK_DOWNLOAD_FAILED(
        message(
            105, "The download failed.", "فشل التنزيل.",
            "Check the connection and try again.", "تحقق من الاتصال ثم حاول مرة أخرى.", MessageErrorLevel.MEDIUM, NETWORK
        )
    ),
    SDK_MARKETPLACE_STORE_FAILED(
        message(
            106, "The app store could not be opened.", "تعذر فتح متجر التطبيقات.",
            "Make sure the device has an app store, then try again.", "تأكد من وجود متجر تطبيقات على الجهاز ثم حاول مرة أخرى.",
            MessageErrorLevel.HIGH, STORE
        )
    ),
    SDK_UNSUPPORTED_ANDROID_SDK_VERSION(
        message(
            107, "This Android version is not supported.", "إصدار أندرويد هذا غير مدعوم.",
            "Update the device's Android version.", "قم بتحديث إصدار أندرويد على الجهاز.", MessageErrorLevel.HIGH, SDK
        )
    )
}
