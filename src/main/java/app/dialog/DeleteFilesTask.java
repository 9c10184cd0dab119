package app.dialog;

import app.ads.FileUtils;

/**
 * Worker-thread task that deletes the file first, then its whole folder.
 */
public final class DeleteFilesTask implements Runnable {

    public final String filePath;
    public final String folderPath;

    public DeleteFilesTask(String filePath, String folderPath) {
        this.filePath = filePath;
        this.folderPath = folderPath;
    }

    @Override
    public final void run() {
        FileUtils.deleteRecursively(this.filePath);
        FileUtils.deleteRecursively(this.folderPath);
    }
}
