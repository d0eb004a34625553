package mastodon.dto

public object MastodonMediaDtoSerializer : L4.D_2<MastodonMediaDto> {
    override val descriptor: J4.g_2

    init {
        // id and type are flagged false and always written; url, preview_url and description are
        // flagged true and may be omitted.
        val pluginDescriptor = L4.d0_2("me.fenrolor.fastsm.platform.mastodon.MastodonMediaDto", this, 5)
        pluginDescriptor.k("id", false)
        pluginDescriptor.k("type", false)
        pluginDescriptor.k("url", true)
        pluginDescriptor.k("preview_url", true)
        pluginDescriptor.k("description", true)
        descriptor = pluginDescriptor
    }

    override fun deserialize(decoder: K4.c_2): MastodonMediaDto {
        val descriptor = this.descriptor
        val composite = decoder.c(descriptor)
        var seenMask = 0
        var id: String? = null
        var type: String? = null
        var url: String? = null
        var previewUrl: String? = null
        var description: String? = null
        var reading = true
        // Bits 1, 2, 4, 8 and 0x10 record indexes 0 to 4, so reading id, type and url gives
        // seenMask 7.
        while (reading) {
            val index = composite.g(descriptor)
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index != 3) {
                                if (index != 4) {
                                    throw H4.p_2(index)
                                }
                                description = composite.d(descriptor, 4, L4.p0_2.a, description)
                                seenMask = seenMask or 0x10
                                continue
                            }
                            previewUrl = composite.d(descriptor, 3, L4.p0_2.a, previewUrl)
                            seenMask = seenMask or 8
                            continue
                        }
                        url = composite.d(descriptor, 2, L4.p0_2.a, url)
                        seenMask = seenMask or 4
                        continue
                    }
                    // id and type decode as plain strings through p; the three optional strings
                    // use d with L4.p0_2.a and the prior value.
                    type = composite.p(descriptor, 1)
                    seenMask = seenMask or 2
                    continue
                }
                id = composite.p(descriptor, 0)
                seenMask = seenMask or 1
                continue
            }
            reading = false
        }
        composite.a(descriptor)
        // The argument order seenMask, id, type, url, previewUrl, description must match the
        // decoding constructor.
        return MastodonMediaDto(seenMask, id, type, url, previewUrl, description)
    }

    override fun serialize(encoder: K4.d_2, value: MastodonMediaDto) {
        val descriptor = this.descriptor
        val composite = encoder.c(descriptor)
        // The required id and type are written directly with x on the cast composite.
        val jsonEncoder = composite as N4.I_2
        jsonEncoder.x(descriptor, 0, value.id)
        jsonEncoder.x(descriptor, 1, value.type)
        // e(descriptor) is checked before each optional field, so a null url, preview_url or
        // description is left out unless it returns true.
        val encodeDefaults = jsonEncoder.e(descriptor)
        val url = value.url
        if (encodeDefaults || url != null) {
            jsonEncoder.l(descriptor, 2, L4.p0_2.a, url)
        }
        val encodeDefaults1 = jsonEncoder.e(descriptor)
        val previewUrl = value.preview_url
        if (encodeDefaults1 || previewUrl != null) {
            jsonEncoder.l(descriptor, 3, L4.p0_2.a, previewUrl)
        }
        val encodeDefaults2 = jsonEncoder.e(descriptor)
        val description = value.description
        if (encodeDefaults2 || description != null) {
            jsonEncoder.l(descriptor, 4, L4.p0_2.a, description)
        }
        composite.a(descriptor)
    }

    override fun typeParametersSerializers(): Array<H4.b_2<*>> {
        return L4.b0_2.b
    }

    override fun childSerializers(): Array<H4.b_2<*>> {
        val stringSerializer = L4.p0_2.a
        return arrayOf(stringSerializer, stringSerializer, R2.D_2.D(stringSerializer), R2.D_2.D(stringSerializer), R2.D_2.D(stringSerializer))
    }
}
