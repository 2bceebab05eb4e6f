/*
 * Computes the angle, scale and translation at a frame from position keyframes sorted by frame
 * time. Times before the first keyframe or after the last take that keyframe's values. Times
 * between two keyframes blend each field linearly.
 */
package render2

object PositionKeyframeInterpolator{

    fun interpolatePosition(keyframes: List<PositionKeyframe>, currentFrameTime :Int) :PositionKeyframe{

        val f                   =keyframes
        val ft                  =currentFrameTime

        // Unlike the line version, a single keyframe is copied with the requested frame time.
        if(keyframes.size == 1) return PositionKeyframe(ft,keyframes[0].angle,keyframes[0].scale,keyframes[0].translateX,keyframes[0].translateY)

        var starting: PositionKeyframe?
        var ending  : PositionKeyframe?

        val angle       :Float
        val scale       :Float
        val translateX  :Float
        val translateY  :Float

        when {

            // An empty list fails here on f[0].
            ft <  f[0].frameTime     -> {
                angle       = f[0].angle
                scale       = f[0].scale
                translateX  = f[0].translateX
                translateY  = f[0].translateY
            }

            ft <= f.last().frameTime -> {

                var startingIndex =0
                // If no adjacent pair brackets ft, as with unsorted keyframes, the result is a
                // keyframe whose fields are all zero, including scale.
                for (i in keyframes.indices) {
                    if (i == keyframes.lastIndex) {
                        return PositionKeyframe(frameTime = ft, angle = 0f, scale = 0f, translateX = 0f, translateY = 0f)
                    } else if (keyframes[i].frameTime <= ft && keyframes[i + 1].frameTime >= ft) {
                        startingIndex = i
                        break
                    }
                }

                starting      = keyframes[startingIndex]
                ending        = keyframes[startingIndex+1]

                val diff                =(ending.frameTime-starting.frameTime)
                val exactDiff           =(ft                -starting.frameTime)

                // Progress runs from 0 at the earlier keyframe to 1 at the later one.
                val progress       =exactDiff/diff.toFloat()

                // Example: angles of 0 and 90 at progress 0.25 give 22.5.
                angle        =(ending.angle      - starting.angle     ) * progress + starting.angle
                scale        =(ending.scale      - starting.scale     ) * progress + starting.scale
                translateX   =(ending.translateX - starting.translateX) * progress + starting.translateX
                translateY   =(ending.translateY - starting.translateY) * progress + starting.translateY

            }

            else                        -> {
                angle       = f.last().angle
                scale       = f.last().scale
                translateX  = f.last().translateX
                translateY  = f.last().translateY
            }

        }

        val keyframe = PositionKeyframe(
                 frameTime   =ft
                ,angle       =angle
                ,scale       =scale
                ,translateX  =translateX
                ,translateY  =translateY)

        return keyframe

    }
}
