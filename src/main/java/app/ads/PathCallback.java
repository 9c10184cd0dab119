package app.ads;

/**
 * 文件回调，返回文件结果。
 */
public interface PathCallback {
    /**
     * Single-method callback that receives a file path result.
     */
    void onPathReady(String path);
}
