/*
 * Creates an empty marker file named "0_<current millis>" in the crashCommand directory, the
 * naming that CrashCommandDispatcher filters on, and offers a guarded variant that lets only the
 * first call attempt it.
 */
package app.alvitec;

import com.apm.insight.g;
import runtime.RuntimeState;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CrashCommandWriter {
    public static AtomicBoolean written = new AtomicBoolean(false);

    public static boolean writeOnce() {
        synchronized (written) {
            if (written.get()) {
                return false;
            }
            // The flag is set before the write is tried, so a failed write is not retried by later
            // writeOnce calls.
            written.set(true);
        }

        return writeMarker();
    }

    public static boolean writeMarker() {
        if (!RuntimeState.isEnabled()) {
            return false;
        }
        try {
            File commandDir = new File(g.z().getFilesDir(), "apminsight/crashCommand");
            commandDir.mkdirs();

            // 文件名为类别_时间戳（类别固定为 0）
            String fileName = String.valueOf(0) + "_" + System.currentTimeMillis();
            File marker = new File(commandDir, fileName);
            // The result of createNewFile is not checked, so an existing file with the same name
            // still yields true.
            marker.createNewFile();
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
