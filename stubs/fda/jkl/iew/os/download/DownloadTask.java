// Stand-in for the ad SDK's download task: fetches the URL into files/download/<title> of the app
// (names keep only letters, digits, '.', '_' and '-'); it writes a .part file and renames it when done.
// The segment, timeout, speed and network-ratio settings are not used (it waits up to 15 s).
package fda.jkl.iew.os.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask implements Runnable {
    private final String url;
    private final File target;

    public DownloadTask(Context context, String title, long id, String url, int maxSeg, int segCnt,
                        int connTimeout, int drainSpdKb, int ratio3g, int ratio2g) {
        this(url, targetFile(context, "download", title));
    }

    protected DownloadTask(String url, File target) {
        this.url = url;
        this.target = target;
    }

    protected static File targetFile(Context context, String folder, String name) {
        return new File(new File(context.getFilesDir(), folder), name.replaceAll("[^A-Za-z0-9._-]", "_"));
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        File part = new File(target.getPath() + ".part");
        try {
            target.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() / 100 != 2) {
                return;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            if (!part.renameTo(target)) {
                part.delete();
            }
        } catch (Exception e) {
            part.delete();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
