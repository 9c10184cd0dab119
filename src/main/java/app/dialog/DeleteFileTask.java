package app.dialog;

import app.ads.FileUtils;

/**
 * Deletes the whole download folder recursively.
 */
public final class DeleteFileTask implements Runnable {
    @Override
    public final void run() {
        FileUtils.deleteRecursively(this.folder);
    }

    public DeleteFileTask(String str) {
        this.folder = str;
    }

    public final String folder;
}
