package app.player;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import app.ads.sdk.media.data.VideoData;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the parts of a VAST ad that {@link AdMarkupParser} hands it: impressions, creatives
 * (linear videos with their tracking events, companions) and extensions.
 */
public class VastParser<T extends MediaData> {

    @NonNull
    public final Host host;
    @NonNull
    public final AdSource source;
    @NonNull
    public final Context context;
    @NonNull
    public final ArrayList<Stat> statistics = new ArrayList<>();
    @NonNull
    public final ArrayList<Companion> companions = new ArrayList<>();
    @NonNull
    public final ArrayList<Stat> trackingStats = new ArrayList<>();
    @NonNull
    public final ArrayList<ProgressStat> progressStats = new ArrayList<>();
    @NonNull
    public final ArrayList<VideoBanner<T>> videoBanners = new ArrayList<>();
    public boolean isWrapper;
    @Nullable
    public AdSource wrapperLink;
    @Nullable
    public String ctaText;

    public VastParser(@NonNull Host host, @NonNull AdSource source, @NonNull Context context) {
        this.host = host;
        this.source = source;
        this.context = context;
    }

    public void parseImpression(@NonNull XmlPullParser parser) {
        String url = readText(parser);
        if (!TextUtils.isEmpty(url)) {
            trackingStats.add(new Stat("impression", url));
        }
    }

    public void parseCreatives(@NonNull XmlPullParser parser) {
        while (nextTag(parser) == XmlPullParser.START_TAG) {
            if (!"Creative".equals(parser.getName())) {
                skip(parser);
                continue;
            }
            String creativeId = parser.getAttributeValue(null, "id");
            while (nextTag(parser) == XmlPullParser.START_TAG) {
                if ("Linear".equals(parser.getName())) {
                    parseLinear(parser, creativeId);
                } else if ("CompanionAds".equals(parser.getName())) {
                    parseCompanions(parser);
                } else {
                    skip(parser);
                }
            }
        }
    }

    /**
     * Reads the text of an Extension of type "linkTxt" as the call-to-action text.
     */
    public void parseExtensions(@NonNull XmlPullParser parser) {
        while (nextTag(parser) == XmlPullParser.START_TAG) {
            if ("Extension".equals(parser.getName()) && "linkTxt".equals(parser.getAttributeValue(null, "type"))) {
                ctaText = readText(parser);
            } else {
                skip(parser);
            }
        }
    }

    public void addProgressStat(float fraction, @NonNull String url, @NonNull VideoBanner<T> banner) {
        ProgressStat stat = new ProgressStat(url);
        stat.previousProgress = fraction * 100f;
        stat.progress = fraction * banner.duration;
        banner.statHolder.progressStats.add(stat);
    }

    @SuppressWarnings("unchecked")
    private void parseLinear(@NonNull XmlPullParser parser, @Nullable String creativeId) {
        VideoBanner<T> banner = new VideoBanner<>();
        banner.id = creativeId;
        ArrayList<VideoData> mediaFiles = new ArrayList<>();
        while (nextTag(parser) == XmlPullParser.START_TAG) {
            String name = parser.getName();
            if ("Duration".equals(name)) {
                banner.duration = parseTime(readText(parser));
            } else if ("TrackingEvents".equals(name)) {
                parseTrackingEvents(parser);
            } else if ("VideoClicks".equals(name)) {
                while (nextTag(parser) == XmlPullParser.START_TAG) {
                    if ("ClickThrough".equals(parser.getName())) {
                        banner.trackingLink = readText(parser);
                    } else if ("ClickTracking".equals(parser.getName())) {
                        addStat(trackingStats, "click", readText(parser));
                    } else {
                        skip(parser);
                    }
                }
            } else if ("MediaFiles".equals(name)) {
                while (nextTag(parser) == XmlPullParser.START_TAG) {
                    if (!"MediaFile".equals(parser.getName())) {
                        skip(parser);
                        continue;
                    }
                    String type = parser.getAttributeValue(null, "type");
                    int width = parseInt(parser.getAttributeValue(null, "width"));
                    int height = parseInt(parser.getAttributeValue(null, "height"));
                    String url = readText(parser);
                    if (!TextUtils.isEmpty(url) && (type == null || type.startsWith("video/"))) {
                        mediaFiles.add(new VideoData(url, width, height));
                    }
                }
            } else {
                skip(parser);
            }
        }
        // progress given as a time offset also gets its percent once the duration is known
        for (ProgressStat stat : progressStats) {
            if (stat.previousProgress < 0 && banner.duration > 0) {
                stat.previousProgress = stat.progress / banner.duration * 100f;
            }
        }
        if (!mediaFiles.isEmpty() && banner.duration > 0) {
            banner.mediaData = (T) VideoData.chooseBest(mediaFiles, host.videoQuality);
            videoBanners.add(banner);
        }
    }

    private void parseTrackingEvents(@NonNull XmlPullParser parser) {
        while (nextTag(parser) == XmlPullParser.START_TAG) {
            if (!"Tracking".equals(parser.getName())) {
                skip(parser);
                continue;
            }
            String event = parser.getAttributeValue(null, "event");
            String offset = parser.getAttributeValue(null, "offset");
            String url = readText(parser);
            if (TextUtils.isEmpty(event) || TextUtils.isEmpty(url)) {
                continue;
            }
            ProgressStat stat = new ProgressStat(url);
            if ("firstQuartile".equals(event)) {
                stat.previousProgress = 25f;
            } else if ("midpoint".equals(event)) {
                stat.previousProgress = 50f;
            } else if ("thirdQuartile".equals(event)) {
                stat.previousProgress = 75f;
            } else if ("progress".equals(event) && offset != null && offset.endsWith("%")) {
                stat.previousProgress = parseInt(offset.substring(0, offset.length() - 1));
            } else if ("progress".equals(event) && offset != null) {
                stat.progress = parseTime(offset);
            } else {
                trackingStats.add(new Stat(event, url));
                continue;
            }
            progressStats.add(stat);
        }
    }

    private void parseCompanions(@NonNull XmlPullParser parser) {
        while (nextTag(parser) == XmlPullParser.START_TAG) {
            if (!"Companion".equals(parser.getName())) {
                skip(parser);
                continue;
            }
            Companion companion = new Companion();
            companion.id = parser.getAttributeValue(null, "id");
            companion.width = parseInt(parser.getAttributeValue(null, "width"));
            companion.height = parseInt(parser.getAttributeValue(null, "height"));
            while (nextTag(parser) == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("HTMLResource".equals(name)) {
                    companion.htmlSource = readText(parser);
                } else if ("StaticResource".equals(name)) {
                    companion.imageUrl = readText(parser);
                } else if ("CompanionClickThrough".equals(name)) {
                    companion.trackingLink = readText(parser);
                } else if ("CompanionClickTracking".equals(name)) {
                    addStat(companion.statHolder.stats, "click", readText(parser));
                } else if ("TrackingEvents".equals(name)) {
                    while (nextTag(parser) == XmlPullParser.START_TAG) {
                        String event = parser.getAttributeValue(null, "event");
                        addStat(companion.statHolder.stats, event != null ? event : "", readText(parser));
                    }
                } else {
                    skip(parser);
                }
            }
            companions.add(companion);
        }
    }

    private static void addStat(@NonNull ArrayList<Stat> stats, @NonNull String type, @Nullable String url) {
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(url)) {
            stats.add(new Stat(type, url));
        }
    }

    /**
     * Seconds of a VAST time ("HH:MM:SS" or "HH:MM:SS.mmm"), -1 when it is not one.
     */
    private static float parseTime(@Nullable String time) {
        try {
            String[] parts = time.split(":");
            return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Float.parseFloat(parts[2]);
        } catch (RuntimeException e) {
            return -1f;
        }
    }

    private static int parseInt(@Nullable String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static int getEventType(@NonNull XmlPullParser parser) {
        try {
            return parser.getEventType();
        } catch (Exception e) {
            return Integer.MIN_VALUE;
        }
    }

    public static int next(@NonNull XmlPullParser parser) {
        try {
            return parser.next();
        } catch (Exception e) {
            return Integer.MIN_VALUE;
        }
    }

    /**
     * Moves to the next start or end tag (or the end of the document), past any text.
     */
    public static int nextTag(@NonNull XmlPullParser parser) {
        int type;
        do {
            type = next(parser);
        } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_TAG
                && type != XmlPullParser.END_DOCUMENT && type != Integer.MIN_VALUE);
        return type;
    }

    /**
     * Reads the trimmed text of the current element and moves to its end tag.
     */
    @Nullable
    public static String readText(@NonNull XmlPullParser parser) {
        try {
            return parser.nextText().trim();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Moves past the end tag of the current element.
     */
    public static void skip(@NonNull XmlPullParser parser) {
        if (getEventType(parser) != XmlPullParser.START_TAG) {
            return;
        }
        int depth = 1;
        while (depth > 0) {
            int type = next(parser);
            if (type == XmlPullParser.START_TAG) {
                depth++;
            } else if (type == XmlPullParser.END_TAG) {
                depth--;
            } else if (type == XmlPullParser.END_DOCUMENT || type == Integer.MIN_VALUE) {
                return;
            }
        }
    }
}
