package align

import java.io.Serializable

data class PersonStrokeModel(
    var strokeSize: Float = 0f, // 描边大小
    var shadowRadius: Float = 0f,
    var epsilon: Float = 0f,
): Serializable {
    /**
     * Equality ignores shadowRadius: models differing only in it compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if(this === other)return true
        if(other !is PersonStrokeModel)return false
        if(strokeSize == other.strokeSize && epsilon == other.epsilon){
            return true
        }else{
            return false
        }
    }

    // Matches equals: shadowRadius is left out; "+ 0f" folds -0f into 0f as == does.
    override fun hashCode(): Int {
        return 31 * (strokeSize + 0f).hashCode() + (epsilon + 0f).hashCode()
    }
}
