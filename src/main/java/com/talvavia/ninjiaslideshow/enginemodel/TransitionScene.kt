/*
 * Scene subtype for a transition that also holds an optional transition template model.
 */
package com.talvavia.ninjiaslideshow.enginemodel

import com.talvavia.ninjiaslideshow.models.JsonIgnore
import com.talvavia.ninjiaslideshow.templatemanager.TransitionTemplateModel

class TransitionScene (
    @JsonIgnore
    var transitionTemplateModel : TransitionTemplateModel? = null) : Scene(){

}
