/*
 * Deletes a file or a whole directory tree, children first. It reports only whether the top entry
 * was removed.
 */
package app.ads;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

/**
 * 文件工具。递归删除文件。
 */
public final class FileUtils {

    public static final boolean deleteRecursively(String filePath) {
        if (filePath == null) {
            Intrinsics.checkNotNullParameter(null, "filePath");
            throw null;
        }
        File file = new File(filePath);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles gives null when the directory cannot be listed, and that aborts with a
            // null-pointer error instead of returning false.
            if (files == null) {
                Intrinsics.throwNpe();
            }

            int index = 0;

            for (int length = files.length; index < length; ++index) {
                File child = files[index];
                Intrinsics.checkNotNullExpressionValue(child, "f");
                String path = child.getPath();
                Intrinsics.checkNotNullExpressionValue(path, "f.path");
                deleteRecursively(path);
            }

            // Child results are ignored, so if any child survived, this delete of the still
            // non-empty directory returns false.
            return file.delete();
        } else {
            return file.exists() ? file.delete() : false;
        }
    }

}
