/*
 * SerializationException subtype whose constructors both pass only the message to the superclass.
 */
package j4

internal class JsonException : kotlinx.serialization.SerializationException {
    public constructor(message: String): super(message)

    public constructor(message: String?, kind: Int): super(message)
}
