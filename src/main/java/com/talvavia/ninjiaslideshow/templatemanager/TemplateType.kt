package com.talvavia.ninjiaslideshow.templatemanager

/**
 * value is the template_type code the server sends; 0 is a plain slideshow template.
 */
enum class TemplateType(val value: Int) {
    NORMAL(0),
    EFFECT(1),
    AI(2),
    FILTER(3),
    FACE(4)
}
