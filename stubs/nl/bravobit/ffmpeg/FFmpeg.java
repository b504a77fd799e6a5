// Stand-in for the bravobit android-ffmpeg library, which is not served: it hands the argument
// array to the machine's own ffmpeg binary (Debian's, on the PATH), passes each line it prints to
// onProgress, then calls onSuccess or onFailure by its exit code, and onFinish, on the main looper.
package nl.bravobit.ffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    private static final FFmpeg INSTANCE = new FFmpeg();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static FFmpeg getInstance(Context context) {
        return INSTANCE;
    }

    /** True when an ffmpeg binary is on the PATH. */
    public boolean isSupported() {
        for (String dir : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator)) {
            if (new File(dir, "ffmpeg").canExecute()) {
                return true;
            }
        }
        return false;
    }

    public void execute(String[] command, ExecuteBinaryResponseHandler responseHandler) {
        this.handler.post(responseHandler::onStart);
        new Thread(() -> {
            StringBuilder output = new StringBuilder();
            int exitCode;
            try {
                List<String> args = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin"));
                args.addAll(Arrays.asList(command));
                Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                StringBuilder line = new StringBuilder();
                int c;
                while ((c = reader.read()) != -1) {
                    // ffmpeg ends its progress lines with a carriage return.
                    if (c == '\n' || c == '\r') {
                        if (line.length() > 0) {
                            String message = line.toString();
                            output.append(message).append('\n');
                            this.handler.post(() -> responseHandler.onProgress(message));
                            line.setLength(0);
                        }
                    } else {
                        line.append((char) c);
                    }
                }
                exitCode = process.waitFor();
            } catch (Exception e) {
                output.append(e);
                exitCode = -1;
            }
            String result = output.toString();
            boolean success = exitCode == 0;
            this.handler.post(() -> {
                if (success) {
                    responseHandler.onSuccess(result);
                } else {
                    responseHandler.onFailure(result);
                }
                responseHandler.onFinish();
            });
        }).start();
    }
}
