/*
 * Posts a simple auto-cancelling notification on the download channel; callers set title and
 * content, then call show.
 */
package com.bralerix.qianming.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.bralerix.qianming.QianmingApplication;
import com.bralerix.qianming.R;

public class NotificationBuilder {
    private static final String CHANNEL_ID = "download";
    private String title;
    private String content;

    public NotificationBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public NotificationBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    public void show() {
        Context context = QianmingApplication.getInstance();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later a channel is required. Creating an existing id again only
            // updates its name, which here is the latest title.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true);
        // show needs a title, because its hash is the notification id; a second notification with
        // the same title replaces the first.
        manager.notify(title.hashCode(), builder.build());
    }
}
