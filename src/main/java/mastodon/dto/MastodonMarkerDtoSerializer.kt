package mastodon.dto

public object MastodonMarkerDtoSerializer : L4.D_2<MastodonMarkerDto> {
    override val descriptor: J4.g_2

    init {
        // One element, last_read_id, flagged false because it has no default.
        val pluginDescriptor = L4.d0_2("me.fenrolor.fastsm.platform.mastodon.MastodonMarkerDto", this, 1)
        pluginDescriptor.k("last_read_id", false)
        descriptor = pluginDescriptor
    }

    override fun deserialize(decoder: K4.c_2): MastodonMarkerDto {
        val descriptor = this.descriptor
        val composite = decoder.c(descriptor)
        var lastReadId: String? = null
        var reading = true
        var seenMask = 0
        // Loops until g returns -1; only index 0 is accepted, and any other index throws H4.p_2.
        while (reading) {
            val index = composite.g(descriptor)
            if (index != -1) {
                if (index != 0) {
                    throw H4.p_2(index)
                }
                lastReadId = composite.p(descriptor, 0)
                // With a single field, assigning 1 is the same as setting bit 1.
                seenMask = 1
                continue
            }
            reading = false
        }
        composite.a(descriptor)
        // A mask of 0 here means last_read_id never appeared, which the constructor rejects.
        return MastodonMarkerDto(seenMask, lastReadId)
    }

    override fun serialize(encoder: K4.d_2, value: MastodonMarkerDto) {
        val descriptor = this.descriptor
        val composite = encoder.c(descriptor)
        (composite as N4.I_2).x(descriptor, 0, value.last_read_id)
        composite.a(descriptor)
    }

    override fun typeParametersSerializers(): Array<H4.b_2<*>> {
        return L4.b0_2.b
    }

    override fun childSerializers(): Array<H4.b_2<*>> {
        return arrayOf(L4.p0_2.a)
    }
}
