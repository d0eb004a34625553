package mastodon.dto

public object MastodonMarkersResponseDtoSerializer : L4.D_2<MastodonMarkersResponseDto> {
    override val descriptor: J4.g_2

    init {
        // Both markers are flagged true, so either may be absent and then decodes as null.
        val pluginDescriptor = L4.d0_2("me.fenrolor.fastsm.platform.mastodon.MastodonMarkersResponseDto", this, 2)
        pluginDescriptor.k("home", true)
        pluginDescriptor.k("notifications", true)
        descriptor = pluginDescriptor
    }

    override fun deserialize(decoder: K4.c_2): MastodonMarkersResponseDto {
        val descriptor = this.descriptor
        val composite = decoder.c(descriptor)
        var home: MastodonMarkerDto? = null
        var reading = true
        var seenMask = 0
        var notifications: MastodonMarkerDto? = null
        // Index 0 fills home and index 1 fills notifications, each through
        // MastodonMarkerDtoSerializer with the prior value passed in; other indexes throw H4.p_2.
        while (reading) {
            val index = composite.g(descriptor)
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        throw H4.p_2(index)
                    }
                    notifications = composite.d(descriptor, 1, MastodonMarkerDtoSerializer, notifications)
                    seenMask = seenMask or 2
                    continue
                }
                home = composite.d(descriptor, 0, MastodonMarkerDtoSerializer, home)
                seenMask = seenMask or 1
                continue
            }
            reading = false
        }
        composite.a(descriptor)
        return MastodonMarkersResponseDto(seenMask, home, notifications)
    }

    override fun serialize(encoder: K4.d_2, value: MastodonMarkersResponseDto) {
        val descriptor = this.descriptor
        val composite = encoder.c(descriptor)
        // e(descriptor) is checked once per field, and a null marker is written only when it
        // returns true.
        val encodeDefaults = composite.e(descriptor)
        val home = value.home
        if (encodeDefaults || home != null) {
            composite.l(descriptor, 0, MastodonMarkerDtoSerializer, home)
        }
        val encodeDefaults1 = composite.e(descriptor)
        val notifications = value.notifications
        if (encodeDefaults1 || notifications != null) {
            composite.l(descriptor, 1, MastodonMarkerDtoSerializer, notifications)
        }
        composite.a(descriptor)
    }

    override fun typeParametersSerializers(): Array<H4.b_2<*>> {
        return L4.b0_2.b
    }

    override fun childSerializers(): Array<H4.b_2<*>> {
        val markerSerializer = MastodonMarkerDtoSerializer
        // There is one child per field, in descriptor order, each built with R2.D_2.D from the
        // marker serializer.
        return arrayOf(R2.D_2.D(markerSerializer), R2.D_2.D(markerSerializer))
    }
}
