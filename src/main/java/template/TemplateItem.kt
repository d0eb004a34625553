package template

/** The content-warning mode as the composer slots name it (ItemLabel kind 4). */
typealias TemplateItem = app.template.CwMode
