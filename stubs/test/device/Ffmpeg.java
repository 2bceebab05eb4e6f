// Device stand-in helper: runs Debian's ffmpeg for the native file operations of the engine stand-ins.
package device;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Ffmpeg {
    private Ffmpeg() {
    }

    /** Runs ffmpeg with args (overwriting the output); returns its exit code, -1 when it cannot run. */
    public static int run(String... args) {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-hide_banner", "-loglevel", "error", "-y"));
        for (String arg : args) {
            if (arg != null) command.add(arg);
        }
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            // A native call runs to its end whatever the calling thread's interrupt flag says.
            boolean interrupted = false;
            while (true) {
                try {
                    int code = process.waitFor();
                    if (interrupted) Thread.currentThread().interrupt();
                    return code;
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } catch (IOException e) {
            return -1;
        }
    }

    /** "-ss start" / "-to end" / "-af filter" pairs for the values given; empty values add nothing. */
    static List<String> range(String start, String end) {
        List<String> args = new ArrayList<>();
        if (start != null && !start.isEmpty()) args.addAll(List.of("-ss", start));
        if (end != null && !end.isEmpty()) args.addAll(List.of("-to", end));
        return args;
    }

    static String[] args(List<String> before, String... after) {
        List<String> all = new ArrayList<>(before);
        all.addAll(Arrays.asList(after));
        return all.toArray(new String[0]);
    }

    static void makeParent(String path) {
        File parent = new File(path).getAbsoluteFile().getParentFile();
        if (parent != null) parent.mkdirs();
    }
}
