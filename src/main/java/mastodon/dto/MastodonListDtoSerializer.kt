package mastodon.dto

public object MastodonListDtoSerializer : L4.D_2<MastodonListDto> {
    override val descriptor: J4.g_2

    init {
        // Both elements are flagged false because id and title have no default and must be read.
        val pluginDescriptor = L4.d0_2("me.fenrolor.fastsm.platform.mastodon.MastodonListDto", this, 2)
        pluginDescriptor.k("id", false)
        pluginDescriptor.k("title", false)
        descriptor = pluginDescriptor
    }

    override fun deserialize(decoder: K4.c_2): MastodonListDto {
        val descriptor = this.descriptor
        val composite = decoder.c(descriptor)
        var id: String? = null
        var reading = true
        var seenMask = 0
        var title: String? = null
        // Index 0 sets mask bit 1 and index 1 sets bit 2; any other index throws H4.p_2.
        while (reading) {
            val index = composite.g(descriptor)
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        throw H4.p_2(index)
                    }
                    title = composite.p(descriptor, 1)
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
        // The argument order id, seenMask, title follows the decoding constructor, not the field
        // order.
        return MastodonListDto(id, seenMask, title)
    }

    override fun serialize(encoder: K4.d_2, value: MastodonListDto) {
        val descriptor = this.descriptor
        val composite = encoder.c(descriptor)
        val jsonEncoder = composite as N4.I_2
        // Both fields are written unconditionally, since neither is nullable or defaulted.
        jsonEncoder.x(descriptor, 0, value.id)
        jsonEncoder.x(descriptor, 1, value.title)
        composite.a(descriptor)
    }

    override fun typeParametersSerializers(): Array<H4.b_2<*>> {
        return L4.b0_2.b
    }

    override fun childSerializers(): Array<H4.b_2<*>> {
        val stringSerializer = L4.p0_2.a
        return arrayOf(stringSerializer, stringSerializer)
    }
}
