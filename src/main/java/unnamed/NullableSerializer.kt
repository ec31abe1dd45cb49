package unnamed

class NullableSerializer(val serializer: ValueSerializer) : ValueSerializer {

    override val descriptor: ValueDescriptor = NullableValueDescriptor(serializer.descriptor)

    override fun deserialize(decoder: ValueDecoder): Any? {
        // A not-null mark comes before a present value; without it the value decodes as null,
        // matching serialize.
        return if (decoder.decodeNotNullMark()) decoder.decodeValue(serializer) else null
    }

    override fun serialize(encoder: ValueEncoder, value: Any?) {
        if (value != null) encoder.encodeValue(serializer, value) else encoder.encodeNull()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class match, so subclasses never compare equal. hashCode matches this rule.
        if (other?.javaClass != NullableSerializer::class.java) return false
        return serializer == (other as NullableSerializer).serializer
    }

    override fun hashCode(): Int {
        return serializer.hashCode()
    }
}
