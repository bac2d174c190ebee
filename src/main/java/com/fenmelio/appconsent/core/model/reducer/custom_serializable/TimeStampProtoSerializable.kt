/*
 * Lets kotlinx.serialization read and write protobuf Timestamp values by passing them through
 * TimestampSurrogate.
 */
package com.fenmelio.appconsent.core.model.reducer.custom_serializable

import com.google.protobuf.Timestamp
import com.fenmelio.appconsent.core.model.reducer.TimestampSurrogate
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object TimeStampProtoSerializable : KSerializer<Timestamp> {

  /**
   * The descriptor comes from the surrogate's serializer, so formats see the surrogate's shape.
   */
  override val descriptor: SerialDescriptor
    get() = TimestampSurrogate.serializer().descriptor

  override fun deserialize(decoder: Decoder): Timestamp {
    decoder.decodeSerializableValue(TimestampSurrogate.serializer()).run {
      // Deserializing decodes a surrogate and copies its seconds and nanos into a new Timestamp.
      return Timestamp.newBuilder().setNanos(nanos).setSeconds(seconds).build()
    }
  }

  override fun serialize(encoder: Encoder, value: Timestamp) {
    // Serializing does the reverse: it copies seconds and nanos into a surrogate and encodes that,
    // so a Timestamp of 5 seconds and 0 nanos round-trips unchanged.
    encoder.encodeSerializableValue(
      TimestampSurrogate.serializer(),
      TimestampSurrogate(nanos = value.nanos, seconds = value.seconds)
    )
  }
}
