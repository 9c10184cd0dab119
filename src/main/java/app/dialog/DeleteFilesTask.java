/*
 * Deletes a video file and then its folder, both through FileUtils.deleteRecursively;
 * DeleteVideosClickListener runs it on a plain thread.
 */
package app.dialog;

import app.ads.FileUtils;

public final class DeleteFilesTask implements Runnable {
    @Override
    public final void run() {
        FileUtils.deleteRecursively(this.filePath);
        FileUtils.deleteRecursively(this.folder);
    }

    public DeleteFilesTask(String filePath, String folder) {
        this.filePath = filePath;
        this.folder = folder;
    }

    public final String filePath;
    public final String folder;
}
