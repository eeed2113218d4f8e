// Stands in for PRDownloader's DownloadRequest (obfuscated name): a real download over HTTP into dirPath/fileName (written as fileName.temp until done), resumed with a Range request from the bytes already written; listeners are called on the main thread.
package c.l.o;

import android.os.Handler;
import android.os.Looper;

import c.l.b;
import c.l.c_2;
import c.l.e;
import c.l.h;
import c.l.i;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class a {
    public final String url;
    public final String dirPath;
    public final String fileName;
    // downloadedBytes
    public long f;
    public long totalBytes = -1;
    // onProgressListener
    public c.l.d k;
    // onStartOrResumeListener
    public e m;
    // onPauseListener
    public c_2 n;
    // downloadId
    public int o;
    // status
    public i q = i.UNKNOWN;
    public b listener;
    // a thread is downloading it
    public boolean working;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public a(d builder) {
        this.url = builder.url;
        this.dirPath = builder.dirPath;
        this.fileName = builder.fileName;
    }

    // start: records the request and downloads it; returns its id
    public int a(b listener) {
        this.listener = listener;
        if (o == 0) {
            o = (url + File.separator + dirPath + File.separator + fileName).hashCode();
        }
        c.l.n.b.a().a.put(o, this);
        record();
        resume();
        return o;
    }

    public synchronized void resume() {
        q = i.RUNNING;
        if (!working) {
            working = true;
            c.l.n.b.a().executor.execute(this::run);
        }
    }

    public synchronized void cancel() {
        q = i.CANCELLED;
    }

    public void run() {
        File temp = new File(dirPath, fileName + ".temp");
        i stoppedAs = null;
        if (m != null) {
            mainHandler.post(m::a);
        }
        HttpURLConnection connection = null;
        try {
            f = temp.length();
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (f > 0) {
                connection.setRequestProperty("Range", "bytes=" + f + "-");
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                f = 0;
            }
            long length = connection.getContentLengthLong();
            totalBytes = length < 0 ? -1 : f + length;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp, f > 0)) {
                byte[] buffer = new byte[8192];
                int count;
                while (stoppedAs == null && (count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    f += count;
                    if (k != null) {
                        h progress = new h(f, totalBytes);
                        mainHandler.post(() -> {
                            // a request cancelled meanwhile reports no more progress
                            if (q == i.RUNNING) {
                                k.a(progress);
                            }
                        });
                    }
                    synchronized (this) {
                        if (q != i.RUNNING) {
                            stoppedAs = q;
                            working = false;
                        }
                    }
                }
            }
            synchronized (this) {
                // cancelled as the last bytes came: not complete
                if (stoppedAs == null && q != i.RUNNING) {
                    stoppedAs = q;
                    working = false;
                }
            }
        } catch (IOException error) {
            finish();
            record();
            // a cancelled or paused request reports nothing more
            if (q == i.RUNNING) {
                mainHandler.post(() -> listener.a(new c.l.a(error)));
            }
            return;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (stoppedAs == null) {
            finish();
            temp.renameTo(new File(dirPath, fileName));
            c.l.n.b queue = c.l.n.b.a();
            if (queue.databaseEnabled) {
                new c.l.k.a(queue.context).remove(o);
            }
            mainHandler.post(listener::a);
        } else {
            record();
            if (stoppedAs == i.PAUSED && n != null) {
                mainHandler.post(n::onPause);
            }
        }
    }

    // the download ended (done or failed): no longer a current request
    public synchronized void finish() {
        working = false;
        c.l.n.b.a().a.remove(o, this);
    }

    // keeps the request and the bytes written so far in the record
    public void record() {
        c.l.n.b queue = c.l.n.b.a();
        if (queue.databaseEnabled) {
            new c.l.k.a(queue.context).put(new c.l.k.d(o, url, dirPath, fileName, f));
        }
    }
}
