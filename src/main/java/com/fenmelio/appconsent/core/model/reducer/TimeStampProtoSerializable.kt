/*
 * Lets kotlinx.serialization handle protobuf Timestamp values by converting them to and from a
 * surrogate with seconds and nanos, whose serializer does the real encoding.
 */
package com.fenmelio.appconsent.core.model.reducer

import com.google.protobuf.Timestamp
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

// Serializes a protobuf Timestamp through its TimestampSurrogate form
internal object TimeStampProtoSerializable: KSerializer<Timestamp> {
    /**
     * Reuses the surrogate's descriptor so the declared shape matches what is actually encoded.
     */
    override val descriptor: SerialDescriptor
        get() = TimestampSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): Timestamp {
        val surrogate = decoder.decodeSerializableValue(TimestampSurrogate.serializer())
        // The builder copies nanos and seconds back, so a round trip keeps both fields.
        return Timestamp.newBuilder().setNanos(surrogate.nanos).setSeconds(surrogate.seconds).build()
    }

    override fun serialize(encoder: Encoder, value: Timestamp) {
        val surrogate = TimestampSurrogate(nanos = value.nanos, seconds = value.seconds)
        encoder.encodeSerializableValue(TimestampSurrogate.serializer(), surrogate)
    }
}
