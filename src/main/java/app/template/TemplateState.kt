package app.template

/** The content-warning mode as the settings menu and its button label name it. */
typealias TemplateState = CwMode
