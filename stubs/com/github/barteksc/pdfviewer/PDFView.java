// Stand-in for AndroidPdfViewer's PDFView: keeps the opened document and its page count; no rendering.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

public class PDFView extends RelativeLayout {

    /** A page object of the document */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    private Object document;
    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    public class Configurator {

        private final Object source;

        public OnLoadCompleteListener onLoadCompleteListener;

        Configurator(Object source) {
            this.source = source;
        }

        public void load() {
            document = source;
            pageCount = 0;
            try (InputStream in = source instanceof File ? new FileInputStream((File) source)
                    : getContext().getContentResolver().openInputStream((Uri) source)) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                Matcher page = PAGE.matcher(new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1));
                while (page.find()) {
                    pageCount++;
                }
            } catch (IOException | RuntimeException e) {
                Log.e("PDFView", "load pdf error", e);
                return;
            }
            if (onLoadCompleteListener != null) {
                onLoadCompleteListener.loadComplete(pageCount);
            }
        }
    }
}
