package unnamed;

import com.liulishuo.filedownloader.util.FileDownloadUtils;

/**
 * 下载任务 id: 与 FileDownloader 为同一地址和路径生成的 id 相同
 */
public final class DownloadIdGenerator {

    private DownloadIdGenerator() {
    }

    public static int generateId(String url, String path) {
        return FileDownloadUtils.generateId(url, path);
    }
}
