/*
 * Stand-in for Android's download service under Robolectric, whose own DownloadManager shadow only
 * records requests. Each enqueued request is fetched over HTTP into its destination file on a
 * thread of its own; query reports the status, reason, bytes and total size as the real service
 * does, remove cancels, and a finished or failed download sends DOWNLOAD_COMPLETE with its id as
 * Android does: to a new instance of each receiver that the manifest declares for it.
 */
package standin;

import android.app.Application;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

@Implements(DownloadManager.class)
public class DownloadService {

    /** Ids stay unique across service instances, as the real service's do. */
    private static final AtomicLong nextId = new AtomicLong(1);
    /** Downloads still fetching, across instances. */
    private static final AtomicInteger running = new AtomicInteger();

    private static final class Download {
        final Uri uri;
        final Uri destination;
        volatile int status = DownloadManager.STATUS_PENDING;
        volatile int reason;
        volatile long bytes;
        volatile long total = -1;
        volatile boolean removed;

        Download(Uri uri, Uri destination) {
            this.uri = uri;
            this.destination = destination;
        }
    }

    private final Map<Long, Download> downloads = new ConcurrentHashMap<>();

    public static boolean isIdle() {
        return running.get() == 0;
    }

    @Implementation
    protected long enqueue(DownloadManager.Request request) {
        ShadowDownloadManager.ShadowRequest shadowRequest = Shadow.extract(request);
        long id = nextId.getAndIncrement();
        Download download = new Download(shadowRequest.getUri(), shadowRequest.getDestination());
        downloads.put(id, download);
        Application application = RuntimeEnvironment.getApplication();
        running.incrementAndGet();
        Thread thread = new Thread(() -> {
            try {
                fetch(download);
                if (!download.removed && download.status != DownloadManager.STATUS_PAUSED) {
                    Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                    complete.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
                    new Handler(Looper.getMainLooper()).post(() -> deliver(application, complete));
                }
            } finally {
                running.decrementAndGet();
            }
        }, "download-service-stand-in");
        thread.setDaemon(true);
        thread.start();
        return id;
    }

    /** Not to the one instance that Robolectric keeps of a manifest receiver for all broadcasts. */
    private static void deliver(Application application, Intent intent) {
        // Only receivers declared in the manifest get the broadcast. Android also delivers
        // DOWNLOAD_COMPLETE to receivers the app registers at run time with registerReceiver.
        for (ResolveInfo receiver : application.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            try {
                ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance())
                        .onReceive(application, intent);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void fetch(Download download) {
        HttpURLConnection connection;
        try {
            connection = (HttpURLConnection) new URL(download.uri.toString()).openConnection();
            download.status = DownloadManager.STATUS_RUNNING;
            int code = connection.getResponseCode();
            if (code >= 400) {
                download.reason = code;
                download.status = DownloadManager.STATUS_FAILED;
                return;
            }
            download.total = connection.getContentLengthLong();
        } catch (ConnectException e) {
            // A download paused here stays paused for good and gets no DOWNLOAD_COMPLETE.
            // Android's service retries a download that is waiting to retry.
            download.reason = DownloadManager.PAUSED_WAITING_TO_RETRY;
            download.status = DownloadManager.STATUS_PAUSED;
            return;
        } catch (IOException e) {
            download.reason = DownloadManager.ERROR_HTTP_DATA_ERROR;
            download.status = DownloadManager.STATUS_FAILED;
            return;
        }
        File file = new File(download.destination.getPath());
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                if (download.removed) {
                    return;
                }
                out.write(buffer, 0, count);
                download.bytes += count;
            }
        } catch (IOException e) {
            download.reason = file.getParentFile() != null && file.getParentFile().isDirectory()
                    ? DownloadManager.ERROR_HTTP_DATA_ERROR : DownloadManager.ERROR_FILE_ERROR;
            download.status = DownloadManager.STATUS_FAILED;
            return;
        }
        if (download.total >= 0 && download.bytes < download.total) {
            download.reason = DownloadManager.ERROR_HTTP_DATA_ERROR;
            download.status = DownloadManager.STATUS_FAILED;
        } else {
            download.status = DownloadManager.STATUS_SUCCESSFUL;
        }
    }

    @Implementation
    protected Cursor query(DownloadManager.Query query) {
        // Only the id filter is applied here, and a status filter set with setFilterByStatus is
        // ignored. Android's query returns just the downloads in the requested states.
        long[] ids = ((ShadowDownloadManager.ShadowQuery) Shadow.extract(query)).getIds();
        // The cursor has only these seven columns. Android's cursor also has columns such as
        // COLUMN_TITLE and COLUMN_MEDIA_TYPE, which getColumnIndexOrThrow will not find here.
        MatrixCursor cursor = new MatrixCursor(new String[]{DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS,
                DownloadManager.COLUMN_REASON, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR,
                DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_URI, DownloadManager.COLUMN_LOCAL_URI});
        for (Map.Entry<Long, Download> entry : new java.util.TreeMap<>(downloads).entrySet()) {
            if (ids == null || java.util.Arrays.stream(ids).anyMatch(id -> id == entry.getKey())) {
                Download download = entry.getValue();
                cursor.addRow(new Object[]{entry.getKey(), download.status, download.reason, download.bytes,
                        download.total, download.uri.toString(), download.destination.toString()});
            }
        }
        return cursor;
    }

    @Implementation
    protected int remove(long... ids) {
        int removed = 0;
        for (long id : ids) {
            Download download = downloads.remove(id);
            if (download != null) {
                download.removed = true;
                new File(download.destination.getPath()).delete();
                removed++;
            }
        }
        return removed;
    }
}
