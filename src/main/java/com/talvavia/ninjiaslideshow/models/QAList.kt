/*
 * Serializable holder for the non-null qa_list of QAModel entries.
 */
package com.talvavia.ninjiaslideshow.models

import java.io.Serializable

data class QAList(
    var qa_list: List<QAModel>
) : Serializable
