package mastodon.dto

public object MastodonQuoteDtoSerializer : L4.D_2<MastodonQuoteDto> {
    override val descriptor: J4.g_2

    init {
        // Three optional elements with indexes 0, 1 and 2; the index checks below depend on this
        // order.
        val pluginDescriptor = L4.d0_2("me.fenrolor.fastsm.platform.mastodon.MastodonQuoteDto", this, 3)
        pluginDescriptor.k("state", true)
        pluginDescriptor.k("quoted_status", true)
        pluginDescriptor.k("quoted_status_id", true)
        descriptor = pluginDescriptor
    }

    override fun deserialize(decoder: K4.c_2): MastodonQuoteDto {
        val descriptor = this.descriptor
        val composite = decoder.c(descriptor)
        var state: String? = null
        var reading = true
        var seenMask = 0
        var quotedStatus: MastodonStatusDto? = null
        var quotedStatusId: String? = null
        // Index 0 reads state as a plain string through p, indexes 1 and 2 go through d with their
        // serializers, and unknown indexes throw H4.p_2.
        while (reading) {
            val index = composite.g(descriptor)
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            throw H4.p_2(index)
                        }
                        quotedStatusId = composite.d(descriptor, 2, L4.p0_2.a, quotedStatusId)
                        seenMask = seenMask or 4
                        continue
                    }
                    // quoted_status recurses into the status serializer, so a quote carries a
                    // whole nested status.
                    quotedStatus = composite.d(descriptor, 1, MastodonStatusDtoSerializer, quotedStatus)
                    seenMask = seenMask or 2
                    continue
                }
                state = composite.p(descriptor, 0)
                seenMask = seenMask or 1
                continue
            }
            reading = false
        }
        composite.a(descriptor)
        return MastodonQuoteDto(seenMask, state, quotedStatus, quotedStatusId)
    }

    override fun serialize(encoder: K4.d_2, value: MastodonQuoteDto) {
        val descriptor = this.descriptor
        val composite = encoder.c(descriptor)
        val encodeDefaults = composite.e(descriptor)
        val state = value.state
        // A state equal to the default "accepted" is left out unless e(descriptor) is true;
        // decoding restores it through the constructor default.
        if (encodeDefaults || state != "accepted") {
            (composite as N4.I_2).x(descriptor, 0, state)
        }
        val encodeDefaults1 = composite.e(descriptor)
        val quotedStatus = value.quoted_status
        if (encodeDefaults1 || quotedStatus != null) {
            composite.l(descriptor, 1, MastodonStatusDtoSerializer, quotedStatus)
        }
        val encodeDefaults2 = composite.e(descriptor)
        val quotedStatusId = value.quoted_status_id
        if (encodeDefaults2 || quotedStatusId != null) {
            composite.l(descriptor, 2, L4.p0_2.a, quotedStatusId)
        }
        composite.a(descriptor)
    }

    override fun typeParametersSerializers(): Array<H4.b_2<*>> {
        return L4.b0_2.b
    }

    override fun childSerializers(): Array<H4.b_2<*>> {
        val stringSerializer = L4.p0_2.a
        // The child order matches descriptor indexes 0, 1 and 2.
        return arrayOf(stringSerializer, R2.D_2.D(MastodonStatusDtoSerializer), R2.D_2.D(stringSerializer))
    }
}
