/*
 * Reads a remote file's content type and length on a background thread. Back on the UI thread, it
 * passes the media item to the download listener unless the item is small MPEG audio or its size
 * is unknown.
 */
package app.files;

import android.os.AsyncTask;

import app.browser.BrowserFragment;
import app.media.model.MediaFile;

import java.net.HttpURLConnection;
import java.net.URL;

public class RemoteSizeTask  extends AsyncTask<Void, Void, Void> {
    public String url;
    public String contentType;
    public long contentLength;
    public MediaFile item;
    public SizeListener listener;

    public RemoteSizeTask(String url ,MediaFile mediaFile,SizeListener listener) {
        this.url = url;
        this.item = mediaFile;
        this.listener = listener;
    }

    @Override
    public Void doInBackground(Void... voids) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            contentType = conn.getContentType();
            contentLength = conn.getContentLength();
            conn.disconnect();
        } catch (Exception ex) {
            contentLength = -1; // no size: the item is skipped
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        // && binds tighter than ||, so 500000 bytes of audio/mpeg is skipped and 500000 bytes of
        // video/mp4 is forwarded. A length of -1, which getContentLength also reports when the
        // header is missing, is always skipped. The listener must be a BrowserFragment for the
        // cast below.
        if ((contentLength < 600000&& "audio/mpeg".equals(contentType)||contentLength==-1)){
            //skip
        }else{
            if(listener !=null&&item !=null){
                BrowserFragment.BrowserFragmentListener downloadListener = ((BrowserFragment)listener).listener;
                if(downloadListener != null){
                    downloadListener.onDownloadItemClick(item);
                }

            }
        }
    }
    public interface SizeListener{

    }
}
