package mastodon.dto

public object MastodonInstanceDtoSerializer2 : L4.D_2<MastodonInstanceStatusesConfigDto> {
    override val descriptor: J4.g_2

    init {
        // One element, max_characters, flagged true like the other defaulted fields in these DTOs,
        // so it may be absent.
        val pluginDescriptor = L4.d0_2("me.fenrolor.fastsm.platform.mastodon.MastodonInstanceStatusesConfigDto", this, 1)
        pluginDescriptor.k("max_characters", true)
        descriptor = pluginDescriptor
    }

    override fun childSerializers(): Array<H4.b_2<*>> {
        return arrayOf(R2.D_2.D(L4.K.a))
    }

    override fun deserialize(decoder: K4.c_2): MastodonInstanceStatusesConfigDto {
        val descriptor = this.descriptor
        val composite = decoder.c(descriptor)
        var maxCharacters: Int? = null
        var reading = true
        var seenMask = 0
        // Reads until g returns -1; only index 0 is accepted, and any other index throws H4.p_2.
        while (reading) {
            val index = composite.g(descriptor)
            if (index != -1) {
                if (index != 0) {
                    throw H4.p_2(index)
                }
                maxCharacters = composite.d(descriptor, 0, L4.K.a, maxCharacters)
                // With a single field, assigning 1 is the same as setting bit 1.
                seenMask = 1
                continue
            }
            reading = false
        }
        composite.a(descriptor)
        return MastodonInstanceStatusesConfigDto(seenMask, maxCharacters)
    }

    override fun serialize(encoder: K4.d_2, value: MastodonInstanceStatusesConfigDto) {
        val descriptor = this.descriptor
        val composite = encoder.c(descriptor)
        val encodeDefaults = composite.e(descriptor)
        val maxCharacters = value.max_characters
        // A null max_characters is written only when e(descriptor) returns true.
        if (encodeDefaults || maxCharacters != null) {
            composite.l(descriptor, 0, L4.K.a, maxCharacters)
        }
        composite.a(descriptor)
    }

    override fun typeParametersSerializers(): Array<H4.b_2<*>> {
        return L4.b0_2.b
    }
}
