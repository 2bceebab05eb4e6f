package listener

/** A party interested in one row of template.TemplateAdapter, which holds it weakly with its position. */
interface ItemListener
