// Stand-in for AndroidPdfViewer's obfuscated com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener.
package c.h.a.a.h;

public interface d {

    default void loadComplete(int nbPages) {
    }
}
