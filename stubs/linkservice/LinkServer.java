// Stand-in for the link service the browser asks for the videos of a page (BrowserFragment.fetchDownloadLinks):
// a local HTTP server that fetches the page given as ?url=, finds its videos (<video src>, <source src type>, links to
// .mp4/.webm/.3gp/.mp3) and answers a page whose script hands them to parent.sf.videoResult.showRows, a row a video
// in the shape VideoInfoParser reads.
package linkservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fi.iki.elonen.NanoHTTPD;

public class LinkServer extends NanoHTTPD {

    private static final int FLAGS = Pattern.CASE_INSENSITIVE | Pattern.DOTALL;
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", FLAGS);
    private static final Pattern VIDEO = Pattern.compile("<video\\b([^>]*)>(.*?)</video>", FLAGS);
    private static final Pattern SOURCE = Pattern.compile("<source\\b([^>]*)>", FLAGS);
    private static final Pattern LINK = Pattern.compile("<a\\b([^>]*)>", FLAGS);
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w-]+)\\s*=\\s*[\"']([^\"']*)[\"']");
    private static final Pattern MEDIA = Pattern.compile("\\.(mp4|webm|3gp|mp3)$", Pattern.CASE_INSENSITIVE);

    public LinkServer() throws IOException {
        super("127.0.0.1", 0);
        start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
    }

    /** The service's address, for the setting link.service.url */
    public String getUrl() {
        return "http://" + getHostname() + ":" + getListeningPort() + "/";
    }

    @Override
    public Response serve(IHTTPSession session) {
        String page = session.getParms().get("url");
        String html;
        try (InputStream in = new URL(page).openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            html = scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        } catch (IOException | RuntimeException e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, "page not found: " + page);
        }
        Matcher title = TITLE.matcher(html);
        String pageTitle = title.find() ? title.group(1).trim() : page;
        JsonArray rows = new JsonArray();
        Matcher video = VIDEO.matcher(html);
        while (video.find()) {
            JsonArray urls = new JsonArray();
            Map<String, String> videoAttributes = attributes(video.group(1));
            add(urls, page, videoAttributes, videoAttributes);
            Matcher source = SOURCE.matcher(video.group(2));
            while (source.find()) {
                add(urls, page, attributes(source.group(1)), videoAttributes);
            }
            addRow(rows, pageTitle, urls);
        }
        Matcher link = LINK.matcher(html);
        while (link.find()) {
            Map<String, String> linkAttributes = attributes(link.group(1));
            String href = linkAttributes.get("href");
            if (href != null && MEDIA.matcher(href.replaceAll("[?#].*", "")).find()) {
                linkAttributes.put("src", href);
                JsonArray urls = new JsonArray();
                add(urls, page, linkAttributes, linkAttributes);
                addRow(rows, pageTitle, urls);
            }
        }
        String host = page.replaceAll("^\\w+://([^/:]*).*$", "$1");
        return newFixedLengthResponse("<html><body><script type=\"text/javascript\">parent.sf.videoResult.showRows("
                + rows + ", \"" + host + "\");</script></body></html>");
    }

    private static Map<String, String> attributes(String tag) {
        Map<String, String> found = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        Matcher attribute = ATTRIBUTE.matcher(tag);
        while (attribute.find()) {
            found.put(attribute.group(1), attribute.group(2));
        }
        return found;
    }

    /** A url entry for the element's src, resolved against the page: the format, and the height or label as subname */
    private static void add(JsonArray urls, String page, Map<String, String> element, Map<String, String> video) {
        String src = element.get("src");
        if (src == null || src.isEmpty()) {
            return;
        }
        String url;
        try {
            url = new URL(new URL(page), src).toString();
        } catch (IOException e) {
            return;
        }
        Matcher extension = MEDIA.matcher(url.replaceAll("[?#].*", ""));
        String type = element.get("type");
        String format = extension.find() ? extension.group(1) : type != null ? type.replaceAll("^.*/", "") : "mp4";
        JsonObject entry = new JsonObject();
        entry.addProperty("url", url);
        entry.addProperty("name", format.toUpperCase(Locale.ROOT));
        String subname = element.containsKey("height") ? element.get("height")
                : element.containsKey("label") ? element.get("label") : video.get("height");
        if (subname != null) {
            entry.addProperty("subname", subname);
        }
        urls.add(entry);
    }

    private static void addRow(JsonArray rows, String title, JsonArray urls) {
        if (urls.size() == 0) {
            return;
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("title", title);
        JsonObject row = new JsonObject();
        row.add("meta", meta);
        row.add("url", urls);
        rows.add(row);
    }
}
