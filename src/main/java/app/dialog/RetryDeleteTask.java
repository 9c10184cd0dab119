package app.dialog;

import app.ads.FileUtils;

/**
 * Worker-thread task that recursively deletes one download folder.
 */
public final class RetryDeleteTask implements Runnable {

    public final String folderPath;

    public RetryDeleteTask(String folderPath) {
        this.folderPath = folderPath;
    }

    @Override
    public final void run() {
        FileUtils.deleteRecursively(this.folderPath);
    }
}
