package com.rensaren.files.service;

import app.browser.BrowserFragment;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;

public class Server extends NanoHTTPD {

    public static Server instance;

    public Callback callback;

    public String responseBody;

    public boolean handled = false;

    public interface Callback {
    }

    public Server() throws IOException {
        // Binding to the loopback address makes the server reachable only from the device itself.
        super("127.0.0.1", 8080/*port*/);
    }

    @Override
    public Response serve(IHTTPSession session) {

        if (session.getUri().equals("/android_asset/mobile_script.html")) {
            return newFixedLengthResponse(constructHTML());
        }

        if (session.getUri().equals("/android_asset/savefrom_response.html")) {
            return newFixedLengthResponse(responseBody);
        }

        // callback is cast to BrowserFragment, so setCallback must have been given one before any
        // other path is requested while handled is false.
        if (!handled) {
            ((BrowserFragment)callback).hideDownloadButton();
        }

        return newFixedLengthResponse(createResponse());

    }

    private String constructHTML() {
        // The script stubs the page functions the framed response calls (finishRequest,
        // enableElement, showRows); android.getInfo must be provided by the hosting web view.
        return "<html>\n" +
                "<head>\n" +
                "    <meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\">\n" +
                "</head>\n" +
                "<body>\n" +
                "<script type=\"text/javascript\">\n" +
                "window.sf = {\n" +
                "  finishRequest:function(){},\n" +
                "  enableElement: function(){},\n" +
                "  videoResult : {\n" +
                "    showRows: function(rows, hosting) {\n" +
                "      this.show(rows);\n" +
                "    },\n" +
                "    show: function(param){\n" +
                "      android.getInfo(JSON.stringify(param));\n" +
                "    }\n" +
                "  },\n" +
                "  audioResult : {\n" +
                "    showRows: function(rows, hosting) {\n" +
                "      this.show(rows);\n" +
                "    },\n" +
                "    show: function(param){\n" +
                "      android.getInfo(JSON.stringify(param));\n" +
                "    }\n" +
                "  }\n" +
                "};\n" +
                "</script>\n" +
                "<div id=\"sf_result\">hi there</div>\n" +
                "<iframe name=\"sf_frame\" src=\"http://localhost:8080/android_asset/savefrom_response.html\"></iframe>\n" +
                "</body>\n" +
                "</html>";
    }

    /**
     * Placeholder page for every other path: an empty body with a viewport tag and a favicon-style
     * title.
     */
    private String createResponse() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<html><head><meta name=\"viewport\" content=\"width=device-width, minimum-scale=0.1\">" +
                "<title>favicon.ico (16×16)</title></head><body></body></html>");
        return stringBuilder.toString();
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }
}
