/*
 * Computes the lines to show at a frame from line keyframes sorted by frame time. Before the first
 * keyframe it returns the first keyframe's lines, and after the last keyframe it returns the last
 * one's. Between two keyframes it moves each point linearly from one keyframe toward the next.
 */
package render2

import android.graphics.PointF

object LineKeyframeInterpolator{

    fun interpolateLine(keyframes: List<LineKeyframe>, currentFrameTime :Int) :LineKeyframe{

        val f                   =keyframes
        val ft                  =currentFrameTime

        // A single keyframe is returned as is, keeping its own frame time rather than the
        // requested one.
        if(keyframes.size == 1) return keyframes[0]

        var starting: LineKeyframe?
        var ending  : LineKeyframe?

        val line = when {

            // An empty list fails here on f[0].
            ft <  f[0].frameTime     -> {
                     f[0].lineList
            }

            ft <= f.last().frameTime -> {

                var startingIndex =0
                // Finds the first adjacent pair that brackets ft. Reaching the last index happens
                // only when no pair does, as with unsorted keyframes, and it yields an empty line
                // list.
                for (i in keyframes.indices) {
                    if (i == keyframes.lastIndex) {
                        return LineKeyframe(frameTime = ft, lineList = ArrayList())
                    } else if (keyframes[i].frameTime <= ft && keyframes[i + 1].frameTime >= ft) {
                        startingIndex = i
                        break
                    }
                }

                starting      = keyframes[startingIndex]
                ending        = keyframes[startingIndex+1]

                val diff                =(ending.frameTime-starting.frameTime)
                val exactDiff           =(ft                -starting.frameTime)

                // Example: with keyframes at 10 and 30 and ft 15, progress is 5/20 = 0.25.
                val progress       =exactDiff/diff.toFloat()

                interpolateLines(starting!!,ending!!,progress)
            }

            else                        -> {
                f.last().lineList
            }

        }

        return LineKeyframe(frameTime = ft, lineList = line)

    }

    private fun interpolateLines(start :LineKeyframe, end :LineKeyframe, progress :Float) :ArrayList<Line>{

        val retList :ArrayList<Line> =ArrayList()

        // Lines and points are paired by index, so the end keyframe needs at least as many of each
        // as the start. Color and point size come from the start line.
        start.lineList.forEachIndexed { i, sl ->

            val el =end.lineList[i] //The ending line

            //Interpolate point list
            //Interpolate points
            val retPointList :ArrayList<PointF> =ArrayList()
            sl.pointList.forEachIndexed { ii, sp ->

                val ep =el.pointList[ii] //The end point

                val y1 =sp.y
                val x1 =sp.x
                val y2 =ep.y
                val x2 =ep.x

                val intermY = (y2 - y1)*progress
                val intermX = (x2 - x1)*progress

                // With x1 0, x2 100 and progress 0.25, x becomes 25.
                val retPoint =PointF(
                        x1 + intermX,
                        y1 + intermY)

                retPointList.add(retPoint)

            }

            retList.add(
                    Line(
                            sl.color,
                            sl.pointSize,
                            retPointList))

        }

        return retList

    }
}
