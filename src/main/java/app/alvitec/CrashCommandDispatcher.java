/*
 * Scans the crashCommand directory under the files directory reached through g.x(), passes the
 * underscore-split name of each file whose first segment is "0" to handleCommand, and then tries
 * to delete every file it visits, handled or not.
 */
package app.alvitec;

import com.apm.insight.g;

import java.io.File;

public abstract class CrashCommandDispatcher {
    public static void dispatchPending() {
        File commandDir = new File(g.x().getFilesDir(), "apminsight/crashCommand");
        if (!commandDir.exists()) return;

        File[] files = commandDir.listFiles();
        // listFiles returns null when the path is not a directory or cannot be read.
        if (files == null) return;

        for (File f : files) {
            try {
                String fileName = f.getName();
                // A name such as "0_12345" splits into ["0", "12345"]; a name without an
                // underscore yields one segment.
                String[] parts = fileName.split("_");

                // 仅处理类别为 0 的命令
                if (parts[0].equals(String.valueOf(0))) {
                    handleCommand(parts);
                }

                // 处理完成后删除文件
                f.delete();
            } catch (Throwable t) {
                // A failure on one file is logged and does not stop the loop; the delete is then
                // tried under its own guard.
                com.apm.insight.b_2.a().c("NPTH_CATCH", t);
                try { f.delete(); } catch (Throwable ignored) {}
            }
        }
    }

    public static void handleCommand(String... parts) {
    }
}
