/*
 * A Runnable that passes its folder path to FileUtils.deleteRecursively when a thread runs it.
 * DeleteDownloadListener starts it once the row is deleted.
 */
package app.dialog;

import app.ads.FileUtils;

/**
 * Deletes the whole download folder recursively.
 */
public final class DeleteFolderTask implements Runnable {
    @Override
    public final void run() {
        FileUtils.deleteRecursively(this.folder);
    }

    public DeleteFolderTask(String folder) {
        this.folder = folder;
    }

    public final String folder;
}
