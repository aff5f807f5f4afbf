/*
 * Emulates an NFC tag that a reader can read to get a single absolute-URI NDEF record built from
 * the url extra. The reader first selects the application by name, then selects a file by ID,
 * which sets state to the capability container or to the NDEF file. Each READ BINARY then returns
 * a slice of the selected file followed by a status word. The url and listener live in the
 * companion object and are shared by all instances: onStartCommand fills url, and onDestroy clears
 * both.
 */
package io.weldaria.sdk_internal.utils.shareUrl

import android.content.Intent
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.cardemulation.HostApduService
import android.os.Bundle
import android.util.Log
import io.weldaria.sdk.utils.listeners.ShareUrlServiceListener
import io.weldaria.sdk_internal.utils.hexStringToByteArray
import java.util.Arrays

internal class ShareUrlService: HostApduService() {


    /**
     * Tells a READ BINARY which file to read from; only a select by ID changes it, and it starts
     * at NONE.
     */
    enum class State{
        READING_CC_FILE,
        READING_NDEF_FILE,
        NONE
    }

    /**
     * Returns le bytes of the capability container starting at offset, followed by SW_OK; an
     * offset above NDEF_MAX_LENGTH gets the end-of-file status instead.
     */
    private fun ccFile(offset: Int, le: Int): ByteArray{
        if (offset > NDEF_MAX_LENGTH){
            Log.d(TAG, "READING_CC_FILE FAIL LENGTH")
            return SW_END_OF_FILE_BEFORE_REACHED_LE_BYTES
        }
        Log.d(TAG, "READING_CC_FILE SUCCESS")
        return concatByteArrays(CC_FILE.copyOfRange(offset, (offset+le)), SW_OK)
    }
    /**
     * Slices the same way as ccFile, but over the length-prefixed NDEF message, which is rebuilt
     * from url on each call.
     */
    private fun ndefFile(offset: Int, le: Int): ByteArray{
        if (offset > NDEF_MAX_LENGTH){
            Log.d(TAG, "READING_NDEF_FILE FAIL LENGTH")
            return SW_END_OF_FILE_BEFORE_REACHED_LE_BYTES
        }
        Log.d(TAG, "READING_NDEF_FILE SUCCESS ${ndefMessageBytes().size} $offset : $le")

        // The first chunk is read at offset 0, so only later reads report success to the listener;
        // a message read in several chunks reports it once per later chunk.
        if (offset > 0)
            listener?.onProcessed(success = true)

        return concatByteArrays(ndefMessageBytes().copyOfRange(offset, (offset+le)), SW_OK)
    }

    private var state = State.NONE;

    /**
     * Select by name answers SW_OK only when the whole command equals SELECT_APDU byte for byte,
     * including the trailing Le.
     */
    private fun statusWord(apduCmd: ByteArray): ByteArray{
        Log.d(TAG, "C_APDU_P1_SELECT_BY_NAME")
        if (Arrays.equals(SELECT_APDU, apduCmd))
            return SW_OK
        return SW_FUNCTION_NOT_SUPPORTED
    }

    /**
     * With P2 0x0C and a two-byte file ID, E1 03 switches to the capability container and E1 04 to
     * the NDEF file; any other ID gives tag-not-found and leaves state unchanged.
     */
    private fun statusWord(apduCmd: ByteArray, p2: Byte, lc: Byte): ByteArray{
        Log.d(TAG, "C_APDU_P1_SELECT_BY_ID")
        // Any other P2 answers SW_OK without touching state.
        if (p2 != 0x0c.toByte())
            return SW_OK

        if (lc == 2.toByte()){
            if (apduCmd[C_APDU_DATA] == 0xe1.toByte()){
                val byte6 = apduCmd[C_APDU_DATA+1]
                if (byte6 == 0x03.toByte() || byte6 == 0x04.toByte()){
                    if (byte6 == 0x03.toByte()) {
                        state = State.READING_CC_FILE
                        Log.d(TAG, "READING_CC_FILE STATE")
                    }
                    else if (byte6 == 0x04.toByte()) {
                        state = State.READING_NDEF_FILE
                        Log.d(TAG, "READING_NDEF_FILE STATE")
                    }
                    return SW_OK
                }
            }
        }
        Log.d(TAG, "C_APDU_P1_SELECT_BY_ID FAIL")
        return SW_TAG_NOT_FOUND
    }


    override fun onCreate() {
        super.onCreate()
        listener?.onCreated()
    }

    override fun onDeactivated(reason: Int) {
        Log.d(TAG, "Deactivated: $reason")
    }


    /**
     * Every path that does not return a file slice or a select status ends in the failure reply
     * below, including null commands, unknown instructions, unknown P1 values and caught
     * exceptions.
     */
    override fun processCommandApdu(apduCmd: ByteArray?, extras: Bundle?): ByteArray {
        if (url == null) {
            listener?.onProcessed(success = false)
            return SW_FUNCTION_NOT_SUPPORTED
        }


        if (apduCmd != null) {
            try {
                val p1 = apduCmd[C_APDU_P1]
                val p2 = apduCmd[C_APDU_P2]
                val lc = apduCmd[C_APDU_LC]
                // The byte at index 4 serves as Lc for a select and as the read length for READ
                // BINARY.
                val le = lc
                // P1 and P2 form a big-endian offset; for example, P1 0x00 and P2 0x0F read from
                // byte 15.
                val offset = (p1.toInt() shl 8) + p2.toInt()

                when(apduCmd[C_APDU_INS]){
                    ISO7816_SELECT_FILE -> {
                        when(p1){
                            C_APDU_P1_SELECT_BY_ID -> return statusWord(apduCmd = apduCmd, p2, lc)

                            C_APDU_P1_SELECT_BY_NAME -> return statusWord(apduCmd = apduCmd)
                        }
                    }

                    ISO7816_READ_BINARY -> {
                        when(state){
                            State.NONE -> {
                                listener?.onProcessed(success = false)
                                return SW_FUNCTION_NOT_SUPPORTED
                            }
                            State.READING_CC_FILE -> return ccFile(offset, le.toInt())
                            State.READING_NDEF_FILE -> return ndefFile(offset, le.toInt())
                        }
                    }
                }

            }  catch (e: Throwable) {
                // Exceptions, such as a slice that runs past the end of a file, are logged and
                // fall through to the failure reply.
                Log.d(TAG, e.toString())
            }
        }
        listener?.onProcessed(success = false)
        return SW_FUNCTION_NOT_SUPPORTED
    }

    /**
     * Clears the shared listener and url, so a later instance has neither until setListener and
     * onStartCommand run again.
     */
    override fun onDestroy() {
        listener?.onDestroyed()
        listener = null
        url = null
        super.onDestroy()
    }


    /**
     * url comes from the intent extra and is kept in the companion object, so processCommandApdu
     * in any instance sees it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        url = intent?.getStringExtra("url")
        return super.onStartCommand(intent, flags, startId)
    }

    companion object {
        private val TAG = "ShareUrlService"

        private val SW_OK = "9000".hexStringToByteArray()

        private fun concatByteArrays(a: ByteArray, b: ByteArray): ByteArray {
            val res = java.util.Arrays.copyOf(a, a.size + b.size)
            System.arraycopy(b, 0, res, a.size, b.size)
            return res
        }

        private const val NDEF_MAX_LENGTH = 128

        private val SW_TAG_NOT_FOUND = "6a82".hexStringToByteArray()
        private val SW_FUNCTION_NOT_SUPPORTED = "6a81".hexStringToByteArray()

        private val SW_END_OF_FILE_BEFORE_REACHED_LE_BYTES = "6282".hexStringToByteArray()

        /**
         * For the tag AID, 14 hex characters give a length of 07, so the result is the header,
         * then 07, then the AID, then a zero Le byte.
         */
        private fun buildSelectApdu(aid: String): ByteArray {
            // Format: [CLASS | INSTRUCTION | PARAMETER 1 | PARAMETER 2 | LENGTH | DATA | LE]

            return "$SELECT_APDU_HEADER${String.format("%02X", aid.length / 2)}${aid}00"
                    .hexStringToByteArray()
        }

        /**
         * These are byte positions within a command APDU; index 0 holds the class byte.
         */
        private const val C_APDU_INS: Int = 0x01
        private const val C_APDU_P1: Int = 0x02
        private const val C_APDU_P2: Int = 0x03
        private const val C_APDU_LC: Int = 0x04
        private const val C_APDU_DATA: Int = 0x05

        private const val SELECT_APDU_HEADER = "00A40400"
        private const val TYPE4_TAG_AID = "D2760000850101"

        private fun ndefMessageBytes(): ByteArray {

            val NDEF_URI = NdefRecord(
                NdefRecord.TNF_ABSOLUTE_URI,
                url?.toByteArray(charset("US-ASCII")),
                byteArrayOf(),
                byteArrayOf()
            )

            val NDEF_MESSAGE = NdefMessage(NDEF_URI).toByteArray()
            // A two-byte big-endian length goes before the message; for example, a 40-byte message
            // gets 00 28.
            val NLEN = byteArrayOf((NDEF_MESSAGE.size shr 8).toByte(), NDEF_MESSAGE.size.toByte()) // NLEN
            return concatByteArrays(NLEN, NDEF_MESSAGE)
        }


        private const val C_APDU_P1_SELECT_BY_ID: Byte = 0x00
        private const val C_APDU_P1_SELECT_BY_NAME: Byte = 0x04
        private const val ISO7816_SELECT_FILE: Byte = 0xa4.toByte()
        private const val ISO7816_READ_BINARY: Byte = 0xb0.toByte()

        private val CC_FILE = "000F20005400FF0406E104008000FF".hexStringToByteArray()

        private val SELECT_APDU = buildSelectApdu(TYPE4_TAG_AID)

        /**
         * This is shared by all service instances; while it is null, every command fails.
         */
        private var url: String? = null

        private var listener: ShareUrlServiceListener? = null
        fun setListener(shareUrlServiceListener: ShareUrlServiceListener) {
            listener = shareUrlServiceListener
        }
    }
}
