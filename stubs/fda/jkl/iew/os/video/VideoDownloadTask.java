// Stand-in for the ad SDK's video download task: fetches the URL into files/video/<id> of the app,
// as DownloadTask does; the date, the segment and timeout settings and the three options are not used.
package fda.jkl.iew.os.video;

import android.content.Context;

import fda.jkl.iew.os.download.DownloadTask;

public class VideoDownloadTask extends DownloadTask {

    public VideoDownloadTask(Context context, String url, long datetime, String id, int maxSeg, int segCnt,
                             int connTimeout, int option1, int option2, int option3) {
        super(url, targetFile(context, "video", id));
    }
}
