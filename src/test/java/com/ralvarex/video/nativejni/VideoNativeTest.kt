/*
 * Runs VideoNative's audio cut and mux on media made by the ffmpeg command-line tool, then reads
 * the results back with ffprobe, so both tools must be on the PATH. The run helper merges stderr
 * into stdout and fails with that output as the message on a nonzero exit. Otherwise it returns
 * the trimmed text.
 */
package com.ralvarex.video.nativejni

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoNativeTest {
    @get:Rule
    val folder = TemporaryFolder()

    private fun run(vararg command: String): String {
        val process = ProcessBuilder(*command).redirectErrorStream(true).start()
        val output = process.inputStream.bufferedReader().readText()
        assertEquals(output, 0, process.waitFor())
        return output.trim()
    }

    /**
     * csv=p=0 prints only the values, one line per stream, so a codec list can be split on lines.
     */
    private fun probe(file: File, entries: String) =
        run("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", file.path)

    @Test
    fun cutsTheMusicAndMuxesItUnderTheRenderedVideo() {
        val music = File(folder.root, "music.mp3")
        val video = File(folder.root, "result.mp4")
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=4", music.path)
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=c=red:s=64x64:d=2", "-c:v", "libx264", "-pix_fmt", "yuv420p", video.path)
        val cut = File(folder.root, "cache/trimAudio.aac")
        val out = File(folder.root, "out/video.mp4")

        // The export's calls: the music from 1 s to its end at half volume, then under the video.
        VideoNative.cutMp3(music.path, cut.path, "", "00:00:01", "volume=0.5")
        VideoNative.VideoAudioMuxer(video.path, cut.path, out.path, "0.5")

        // Cutting the 4 s tone from 1 s to its end leaves about 3 s, with 0.2 s of slack.
        assertEquals(3.0, probe(cut, "format=duration").toDouble(), 0.2)
        assertEquals(listOf("h264", "aac"), probe(out, "stream=codec_name").lines())
        assertTrue(probe(out, "format=duration").toDouble() <= 2.2)
    }
}
