/*
 * Turns ad markup text into a ParsedAd, choosing an XML (VAST) reader or a JSON reader from how
 * the trimmed markup begins. The VAST path walks the VAST, Ad, Wrapper and InLine elements with an
 * XmlPullParser and gathers impressions, creatives, extensions, tracking stats and companions in
 * one VastParser. Wrappers become child AdSource entries on the parser's source. The first video
 * banner found is wrapped in a PromoBanner, with an end card taken from its companions. The JSON
 * path accepts only documents whose version has major number 2, reads the section named by the
 * host's format, and handles only the first banner by its type. The VAST path returns the fallback
 * untouched when it finds no video banner, and the JSON path does so when there is no usable
 * version-2 document or no section for the host; problems are reported through ErrorEvent or the
 * parsers' sendError calls rather than thrown.
 */
package app.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.sdk.media.data.ImageData;
import app.ads.sdk.media.data.VideoData;
import app.ads.sdk.models.interstitial.banners.HtmlBanner;
import app.ads.sdk.models.interstitial.banners.ImageBanner;
import app.ads.sdk.models.interstitial.banners.InterstitialAdCard;
import app.ads.sdk.models.interstitial.banners.InterstitialBanner;
import app.ads.sdk.models.interstitial.banners.PromoBanner;
import app.ads.sdk.models.interstitial.sections.ParsedAd;
import app.common.utils.json.JsonColors;

import java.io.StringReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A parser for processing incoming ad markup.
 * Supports both VAST and JSON-based markup.
 */
public final class AdMarkupParser {

    /**
     * Processes the incoming ad markup and returns either the parsed ad ({@link ParsedAd})
     * or the fallback in case there was nothing to parse.
     *
     * The fallback is optional and may be {@code null}. When it is given and markup could be parsed,
     * the parsed data is added to it.
     *
     * @param markup the ad markup to process.
     * @param adSource the {@link AdSource} the markup was loaded for.
     * @param fallbackAd the ad to return (or to fill) instead of a new one.
     * @param host the {@link Host} that provided the markup.
     * @param context a {@link Context} object for internal usage.
     *
     * @return either the parsed ad or the fallback.
     * @see ParsedAd
     */

    @Nullable
    public final ParsedAd parseMarkup(
            @NonNull final String markup,
            @NonNull final AdSource adSource,
            @Nullable ParsedAd fallbackAd,
            @NonNull final Host host,
            @NonNull final Context context) {
        // Leading whitespace is removed before the prefix test, so markup that starts with a
        // newline or spaces before "<VAST" still takes the XML path. The test is case-sensitive
        // and looks only at the first characters; anything else, including an XML fragment
        // starting with another tag, is treated as JSON.
        final String trimmedMarkup = markup.trim();
        if (trimmedMarkup.startsWith("<VAST") || trimmedMarkup.startsWith("<?xml")) {
            // The trimmed text is passed on, so the XML reader never sees the leading whitespace.
            return parseVastMarkup(adSource, fallbackAd, host, context, trimmedMarkup);
        } else {
            final String jsonMarkup = markup.trim();
            JSONObject json = null;
            if (jsonMarkup != null && !"".equals(jsonMarkup)) {
                try {
                    // A JSON document that parses but is not version 2 is discarded exactly like
                    // unparseable text. Both cases reach parseJsonMarkup with a null json, and
                    // that returns the fallback unchanged.
                    json = new JSONObject(jsonMarkup);
                    if (!isVersionTwo(json)) {
                        json = null;
                    }
                } catch (Exception e) {
                    // malformed JSON is treated as missing markup
                    json = null;
                }
            }
            // The fallback is passed through in every case, so when the JSON is unusable the
            // caller gets back whatever it passed in, possibly null.
            return parseJsonMarkup(adSource, json, fallbackAd, host, context);
        }
    }

    /**
     * Parses VAST-based ad markup.
     *
     * @param adSource the {@link AdSource} the markup was loaded for.
     * @param ad the fallback ad.
     * @param markup the incoming ad markup to process.
     *
     * @return the fallback if no video banner was found, otherwise the fallback (or a new {@link ParsedAd})
     *         filled with the parsed data.
     */

    @Nullable
    private ParsedAd parseVastMarkup(
            @NonNull final AdSource adSource,
            @Nullable ParsedAd ad,
            @NonNull final Host host,
            @NonNull final Context context,
            @NonNull final String markup) {
        // One VastParser collects everything for this markup: impressions, creatives, extensions,
        // tracking and progress stats, companions and video banners. The reading loop below and
        // the result-building code after it share this parser.
        final VastParser vastParser = new VastParser<>(host, adSource, context);
        // The platform pull parser reads the markup incrementally from a StringReader. No DOM is
        // built, so each element is handled or skipped as it is reached.
        final XmlPullParser xmlPullParser = Xml.newPullParser();
        // The labelled block lets a setup failure jump past the whole reading loop straight to the
        // videoBanners check below, which then decides between the fallback and a result.
        parse:
        {
            try {
                // With namespace processing off, getName returns the tag exactly as written,
                // including any prefix. A prefixed tag such as "v:Ad" would therefore not match
                // the plain names compared below.
                xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                xmlPullParser.setInput(new StringReader(markup));
            } catch (XmlPullParserException ignored) {
                break parse;
            }

            // Statistics already attached to the parser's source are copied into a new list before
            // being added to the parser. Later additions to the parser's list therefore do not
            // change the source's own list.
            final ArrayList hostStats = vastParser.source.statistics;
            final ArrayList stats = hostStats != null ? new ArrayList<>(hostStats) : null;
            if (stats != null) {
                vastParser.statistics.addAll(stats);
            }
            // Companions inherited from the source, such as those carried down from an outer
            // wrapper, are added before any InLine banners are processed. Each banner built below
            // therefore receives them too.
            final ArrayList<Companion> sourceCompanions = vastParser.source.companions;
            if (sourceCompanions != null) {
                vastParser.companions.addAll(sourceCompanions);
            }

            // The outer loop runs until END_DOCUMENT or until the VastParser helpers report
            // Integer.MIN_VALUE, which ends reading just as the end of the document does.
            int type = VastParser.getEventType(xmlPullParser);
            while (type != XmlPullParser.END_DOCUMENT && type != Integer.MIN_VALUE) {
                if (type == XmlPullParser.START_TAG) {
                    String parseElement = xmlPullParser.getName();
                    // Only the root element name is compared ignoring case. The inner names "Ad",
                    // "Wrapper", "InLine", "Impression", "Creatives", "Extensions" and
                    // "VASTAdTagURI" must match case exactly.
                    if ("VAST".equalsIgnoreCase(parseElement)) {
                        // Iterates over the direct children of VAST while VastParser.nextTag
                        // reports START_TAG. The first other event, such as the closing tag, ends
                        // the loop.
                        while (VastParser.nextTag(xmlPullParser) == XmlPullParser.START_TAG) {
                            if (VastParser.getEventType(xmlPullParser) == XmlPullParser.START_TAG) {
                                parseElement = xmlPullParser.getName();
                                if ("Ad".equals(parseElement)) {
                                    // Walks the children of one Ad element. Anything other than
                                    // Wrapper or InLine falls through to the skip below.
                                    while (VastParser.nextTag(xmlPullParser) == XmlPullParser.START_TAG) {
                                        if (VastParser.getEventType(xmlPullParser) != XmlPullParser.START_TAG) {
                                            continue;
                                        }
                                        parseElement = xmlPullParser.getName();
                                        if ("Wrapper".equals(parseElement)) {
                                            // The flag records the kind of the most recent Ad
                                            // branch seen. A later InLine in the same document
                                            // resets it to false.
                                            vastParser.isWrapper = true;
                                            // wrappers are followed at most five levels deep
                                            int wrapperLevel = vastParser.source.redirectCount;
                                            // With a source at redirectCount 4 the new child gets
                                            // redirectCount 5. When that child's own markup holds
                                            // another Wrapper, this check fails and the whole
                                            // Wrapper element is skipped.
                                            if (wrapperLevel < 5) {
                                                String adURI = null;
                                                while (VastParser.nextTag(xmlPullParser) == XmlPullParser.START_TAG) {
                                                    if (VastParser.getEventType(xmlPullParser) != XmlPullParser.START_TAG) {
                                                        continue;
                                                    }
                                                    parseElement = xmlPullParser.getName();
                                                    // Wrapper impressions, creatives and extensions are
                                                    // parsed into the same VastParser as inline ones.
                                                    // Their data therefore lands in the shared lists and
                                                    // is applied to any InLine banners parsed later in
                                                    // this markup.
                                                    if ("Impression".equals(parseElement)) {
                                                        vastParser.parseImpression(xmlPullParser);
                                                        continue;
                                                    } else if ("Creatives".equals(parseElement)) {
                                                        vastParser.parseCreatives(xmlPullParser);
                                                        continue;
                                                    } else if ("Extensions".equals(parseElement)) {
                                                        vastParser.parseExtensions(xmlPullParser);
                                                        continue;
                                                    } else if ("VASTAdTagURI".equals(parseElement)) {
                                                        // If several VASTAdTagURI elements appear, the last
                                                        // one read wins.
                                                        adURI = VastParser.readText(xmlPullParser);
                                                        continue;
                                                    }
                                                    // Unknown children of Wrapper are skipped as whole
                                                    // subtrees, so their nested tags are never mistaken
                                                    // for Wrapper children.
                                                    VastParser.skip(xmlPullParser);
                                                }
                                                // A Wrapper without an ad tag URI adds no child
                                                // source, but the impressions, creatives and
                                                // extensions already parsed from it stay in the
                                                // parser.
                                                if (adURI != null) {
                                                    vastParser.wrapperLink = new AdSource(adURI);
                                                    final AdSource wrapperSource = vastParser.wrapperLink;
                                                    wrapperSource.redirectCount = wrapperLevel + 1;
                                                    // The child source is given the parser's own
                                                    // statistics list, not a copy. Anything added to
                                                    // that list afterwards is also visible through the
                                                    // child source.
                                                    wrapperSource.statistics = vastParser.statistics;
                                                    // The child inherits the call-to-action text found
                                                    // in this markup, falling back to the source's text.
                                                    // For example, a null parser ctaText and a source
                                                    // ctaText of "Install" gives the child "Install".
                                                    String ctaText = vastParser.ctaText;
                                                    if (ctaText == null) {
                                                        ctaText = vastParser.source.ctaText;
                                                    }
                                                    wrapperSource.ctaText = ctaText;
                                                    // The companions list is shared by reference as
                                                    // well, so the child source carries every companion
                                                    // gathered so far, including those inherited from
                                                    // the source.
                                                    vastParser.wrapperLink.companions = vastParser.companions;
                                                    final StatHolder statHolder = vastParser.wrapperLink.statHolder;
                                                    statHolder.stats.addAll(vastParser.trackingStats);
                                                    statHolder.progressStats.addAll(vastParser.progressStats);
                                                    // The source's stat holder is merged into the
                                                    // child's after the tracking and progress stats are
                                                    // added. The second argument here is -1.0f, while
                                                    // the InLine branch passes the banner's duration.
                                                    statHolder.merge(vastParser.source.statHolder, -1.0f);
                                                    // The new source is appended to the children of the
                                                    // parser's source. Nothing here loads it; the markup
                                                    // itself produces no video banner for a wrapper-only
                                                    // document.
                                                    vastParser.source.children.add(vastParser.wrapperLink);
                                                }

                                            } else {
                                                // At the depth limit the entire Wrapper subtree is
                                                // skipped, so neither its URI nor its tracking data
                                                // is read.
                                                VastParser.skip(xmlPullParser);
                                            }
                                            continue;
                                        } else if ("InLine".equals(parseElement)) {
                                            vastParser.isWrapper = false;
                                            // Same child dispatch as in the Wrapper branch, but
                                            // with no VASTAdTagURI handling. Unknown children are
                                            // skipped.
                                            while (VastParser.nextTag(xmlPullParser) == XmlPullParser.START_TAG) {
                                                if (VastParser.getEventType(xmlPullParser) == XmlPullParser.START_TAG) {
                                                    parseElement = xmlPullParser.getName();
                                                    if ("Impression".equals(parseElement)) {
                                                        vastParser.parseImpression(xmlPullParser);
                                                    } else if ("Creatives".equals(parseElement)) {
                                                        vastParser.parseCreatives(xmlPullParser);
                                                    } else if ("Extensions".equals(parseElement)) {
                                                        vastParser.parseExtensions(xmlPullParser);
                                                    } else {
                                                        VastParser.skip(xmlPullParser);
                                                    }
                                                }
                                            }
                                            // Runs once per InLine element over every video banner
                                            // collected so far. If one Ad holds several InLine
                                            // elements, earlier banners receive the shared stats
                                            // and companions again.
                                            for (final Object bannerItem : vastParser.videoBanners) {
                                                final VideoBanner vastBanner = (VideoBanner) bannerItem;
                                                final StatHolder statHolder = vastBanner.statHolder;
                                                // The banner's own duration is the second merge
                                                // argument here, unlike the -1.0f used for wrapper
                                                // sources and the 0f used for end cards.
                                                statHolder.merge(vastParser.source.statHolder, vastBanner.duration);
                                                // The call-to-action text comes from this markup
                                                // first and from the source second. When both are
                                                // empty the banner keeps whatever text it already
                                                // had.
                                                if (!TextUtils.isEmpty(vastParser.ctaText)) {
                                                    vastBanner.ctaText = vastParser.ctaText;
                                                } else if (!TextUtils.isEmpty(vastParser.source.ctaText)) {
                                                    vastBanner.ctaText = vastParser.source.ctaText;
                                                }
                                                for (final Object progressItem : vastParser.progressStats) {
                                                    final ProgressStat progressStat = (ProgressStat) progressItem;
                                                    // previousProgress is scaled by 1/100 before being
                                                    // passed on, so a stored 25 becomes 0.25, together
                                                    // with the stat's value and the banner.
                                                    vastParser.addProgressStat(progressStat.previousProgress / 100f, progressStat.value, vastBanner);
                                                }
                                                for (final Object statItem : vastParser.trackingStats) {
                                                    // Every tracking stat gathered from wrappers and
                                                    // this InLine is added to each banner's stat holder.
                                                    statHolder.stats.add((Stat) statItem);
                                                }
                                                for (final Object companionItem : vastParser.companions) {
                                                    vastBanner.companions.add((Companion) companionItem);
                                                }
                                            }
                                            continue;
                                        }
                                        VastParser.skip(xmlPullParser);
                                    }
                                }
                            }
                        }
                    }
                }
                // Advances to the next parse event. This is where the outer loop moves past the
                // VAST element once its children have been consumed.
                type = VastParser.next(xmlPullParser);
            }
        }

        // No video banner means no usable ad. The fallback is returned untouched, even though
        // wrapper children may have been added to the source.
        if (vastParser.videoBanners.isEmpty()) {
            return ad;
        }

        if (ad == null) {
            // A new ParsedAd is created only now, once there is something to put in it.
            ad = new ParsedAd();
        }
        // Only the first collected video banner is used for the ad. Any further banners are
        // ignored.
        final VideoBanner videoBanner = (VideoBanner) vastParser.videoBanners.get(0);
        final PromoBanner promoBanner = new PromoBanner();
        promoBanner.ctaText = videoBanner.getCtaText();
        promoBanner.videoBanner = videoBanner;
        // The promo built from VAST markup always gets style 1, whatever the JSON path would set.
        promoBanner.style = 1;
        promoBanner.trackingLink = videoBanner.trackingLink;
        // Only stats of type "click" from the video banner are copied to the promo banner's stat
        // holder.
        for (final Stat stat : videoBanner.statHolder.getStatsByType("click")) {
            promoBanner.statHolder.stats.add(stat);
        }

        // The parser's statistics, including those copied from the source at the start, are
        // appended to the ad's existing statistics rather than replacing them.
        ad.statistics.addAll(vastParser.statistics);
        ad.banner = promoBanner;

        // the first companion with HTML or an image becomes the end card
        for (final Object companionItem : new ArrayList<>(videoBanner.companions)) {
            final Companion companion = (Companion) companionItem;
            // HTML source takes priority over an image within one companion. A companion with
            // neither is passed over and the next one is tried.
            if (companion.htmlSource != null) {
                final HtmlBanner endCard = new HtmlBanner();
                endCard.id = companion.id;
                endCard.source = companion.htmlSource;
                // End cards merge the companion's stats with 0f as the second argument.
                endCard.statHolder.merge(companion.statHolder, 0f);
                endCard.trackingLink = companion.trackingLink;
                promoBanner.endCard = endCard;
                break;
            } else if (companion.imageUrl != null) {
                final ImageBanner imageBanner = new ImageBanner();
                imageBanner.id = companion.id;
                if (companion.imageUrl != null) {
                    // The image keeps the companion's width and height. It is stored only as a
                    // portrait image, so an image end card has no landscape images.
                    final ImageData image = new ImageData(companion.imageUrl, companion.width, companion.height);
                    imageBanner.portraitImages.add(image);
                    imageBanner.statHolder.merge(companion.statHolder, 0f);
                    imageBanner.trackingLink = companion.trackingLink;
                }
                promoBanner.endCard = imageBanner;
                break;
            }
        }

        // The returned ad is the fallback, if one was given, now carrying the promo banner and the
        // extra statistics.
        return ad;
    }

    /**
     * Parses 2.x-styled JSON ad markup.
     *
     * @param adSource the {@link AdSource} the markup was loaded for.
     * @param json the incoming JSON-based ad markup to process.
     * @param ad the fallback ad.
     *
     * @return the fallback if the markup has no section for the host, otherwise the fallback
     *         (or a new {@link ParsedAd}) with the parsed banner set when parsing succeeded.
     *
     * @see ParsedAd
     */

    @Nullable
    private ParsedAd parseJsonMarkup(
            @NonNull AdSource adSource,
            @Nullable final JSONObject json,
            @Nullable ParsedAd ad,
            @NonNull Host host,
            @NonNull final Context context) {
        // Only a successfully parsed banner is assigned to the ad. The flag stays false for
        // additionalData, for unknown types and for failed image or html parsing.
        boolean success = false;
        if (json != null) {
            // The host's format string names the top-level section to read. A missing section
            // means the fallback is returned unchanged, possibly null.
            final JSONObject adConfig = json.optJSONObject(host.format);
            if (adConfig != null) {
                // Once the section exists a ParsedAd is always returned, even if no banner ends up
                // being set on it.
                if (ad == null) ad = new ParsedAd();
                final JSONArray banners = adConfig.optJSONArray("banners");
                // Only the first entry of "banners" is considered. An empty array or a non-object
                // first entry leaves the ad without a banner.
                if (banners != null && banners.length() > 0) {
                    final JSONObject bannerObject = banners.optJSONObject(0);
                    if (bannerObject != null) {
                        // A missing type becomes "", which matches no case. The banner stays null
                        // and success stays false.
                        final String type = bannerObject.optString("type", "");
                        final InterstitialBannerParser bannerParser = new InterstitialBannerParser(adSource, host, context);
                        InterstitialBanner banner = null;
                        switch (type) {
                            case "additionalData":
                                final StatParser statParser = new StatParser(adSource, host, context);
                                AdSource additionalSource = null;
                                // additional data is followed at most five levels deep
                                if (adSource.redirectCount < 5) {
                                    // When the entry has no "id", the child source reuses the
                                    // current source's id.
                                    int additionalID = bannerObject.optInt("id", adSource.id);
                                    final String additionalUrl = bannerObject.optString("url");
                                    if (!TextUtils.isEmpty(additionalUrl)) {
                                        additionalSource = new AdSource(additionalUrl);
                                        additionalSource.redirectCount = adSource.redirectCount + 1;
                                        additionalSource.id = additionalID;
                                        // Each optional flag falls back to the new source's
                                        // current value, so an absent key leaves the AdSource
                                        // default in place.
                                        additionalSource.doAfter = bannerObject.optBoolean("doAfter", additionalSource.doAfter);
                                        additionalSource.doOnEmptyResponseFromId = bannerObject.optInt("doOnEmptyResponseFromId", additionalSource.doOnEmptyResponseFromId);
                                        additionalSource.isMidrollPoint = bannerObject.optBoolean("isMidrollPoint", additionalSource.isMidrollPoint);
                                        additionalSource.allowCloseDelay = (float) bannerObject.optDouble("allowCloseDelay", additionalSource.allowCloseDelay);
                                        // allowClose and hasPause are set only when the key is
                                        // present, so their unset state on the source is kept when
                                        // the key is absent.
                                        if (bannerObject.has("allowClose"))
                                            additionalSource.allowClose = bannerObject.optBoolean("allowClose");
                                        if (bannerObject.has("hasPause"))
                                            additionalSource.hasPause = bannerObject.optBoolean("hasPause");
                                        if (bannerObject.has("allowSeek"))
                                            bannerObject.optBoolean("allowSeek");
                                        if (bannerObject.has("allowSkip"))
                                            bannerObject.optBoolean("allowSkip");
                                        if (bannerObject.has("allowTrackChange"))
                                            bannerObject.optBoolean("allowTrackChange");
                                        // optDouble yields NaN when "point" is missing or not
                                        // numeric, which is mapped to -1. A negative value that is
                                        // present, such as -5, is reported as a bad value but kept
                                        // as -5.
                                        double point = bannerObject.optDouble("point");
                                        if (Double.isNaN(point)) {
                                            point = -1d;
                                        } else if (point < 0) {
                                            final String errorMessage = "Wrong value " + point + " for point in additionalData object";
                                            final ErrorEvent errorEvent = ErrorEvent.create("Bad value");
                                            errorEvent.message = errorMessage;
                                            errorEvent.hostId = host.id;
                                            errorEvent.url = adSource.url;
                                            errorEvent.send(context);
                                        }
                                        // pointP gets the same handling as point: missing becomes
                                        // -1, and an explicit negative is reported and then kept.
                                        double pointP = bannerObject.optDouble("pointP");
                                        if (Double.isNaN(pointP)) {
                                            pointP = -1d;
                                        } else if (pointP < 0) {
                                            final String errorMessage = "Wrong value " + pointP + " for pointP in additionalData object";
                                            final ErrorEvent errorEvent = ErrorEvent.create("Bad value");
                                            errorEvent.message = errorMessage;
                                            errorEvent.hostId = host.id;
                                            errorEvent.url = adSource.url;
                                            errorEvent.send(context);
                                        }
                                        // a midroll point without a position defaults to the middle
                                        if (additionalSource.isMidrollPoint && point < 0d && pointP < 0d) {
                                            point = -1d;
                                            pointP = 50d;
                                        }
                                        additionalSource.point = (float) point;
                                        additionalSource.pointP = (float) pointP;
                                        // The current source's statistics are copied before
                                        // sharing. The child either takes the copy as its list,
                                        // when it has none, or appends the copy to its existing
                                        // list.
                                        final ArrayList hostStats = adSource.statistics;
                                        final ArrayList stats = hostStats != null ? new ArrayList<>(hostStats) : null;
                                        final ArrayList existingStatistics = additionalSource.statistics;
                                        if (existingStatistics == null) {
                                            additionalSource.statistics = stats;
                                        } else if (stats != null) {
                                            existingStatistics.addAll(stats);
                                        }
                                        // Each service statistic needs both a non-empty type and a
                                        // non-empty url. Entries missing either, or entries that
                                        // are not objects, are dropped without an error.
                                        final JSONArray serviceStats = bannerObject.optJSONArray("serviceStatistics");
                                        if (serviceStats != null) {
                                            for (int i = 0; i < serviceStats.length(); i++) {
                                                final JSONObject statObject = serviceStats.optJSONObject(i);
                                                if (statObject != null) {
                                                    final String statType = statObject.optString("type", "");
                                                    final String statUrl = statObject.optString("url", "");
                                                    if (!TextUtils.isEmpty(statType) && !TextUtils.isEmpty(statUrl)) {
                                                        final Stat stat = new Stat(statType, statUrl);
                                                        additionalSource.serviceStatistics.add(stat);
                                                    }
                                                }
                                            }
                                        }
                                        // Stats in the entry are parsed into the child's stat
                                        // holder, with the child id passed as a string and -1f as
                                        // the last argument.
                                        statParser.parseStats(additionalSource.statHolder, bannerObject, String.valueOf(additionalSource.id), -1f);
                                    } else {
                                        // An additionalData entry without a url adds no child
                                        // source; the missing field is only reported.
                                        final String error = "No url in additionalData Id = " + additionalID;
                                        ErrorEvent errorEvent = ErrorEvent.create("Required field");
                                        errorEvent.message = error;
                                        errorEvent.hostId = host.id;
                                        errorEvent.url = adSource.url;
                                        errorEvent.send(context);
                                    }
                                }
                                if (additionalSource != null) {
                                    // The child source is attached only when a url was present and
                                    // the depth limit allowed it. This case never sets ad.banner.
                                    adSource.children.add(additionalSource);
                                }
                                break;
                            case "fullscreen":
                            case "banner":
                                // "fullscreen" and "banner" both produce an ImageBanner through
                                // the same code.
                                final ImageBanner imageBanner = new ImageBanner();
                                banner = imageBanner;
                                // Common banner fields are parsed first, so banner.id is available
                                // for the error reports and image parsing below.
                                bannerParser.parseBanner(bannerObject, banner);
                                final ImageDataParser imageParser = new ImageDataParser(bannerParser.source, bannerParser.host, bannerParser.context);
                                final JSONArray portrait = bannerObject.optJSONArray("portrait");
                                final JSONArray landscape = bannerObject.optJSONArray("landscape");
                                // Both orientation arrays missing or empty is reported as a
                                // required-field error, and success stays false.
                                if ((portrait == null || portrait.length() <= 0) && (landscape == null || landscape.length() <= 0)) {
                                    imageParser.sendError("No images in InterstitialAdImageBanner", "Required field", banner.id);
                                } else {
                                    if (portrait != null) {
                                        final int portraitCount = portrait.length();
                                        for (int i = 0; i < portraitCount; i++) {
                                            final JSONObject imageObject = portrait.optJSONObject(i);
                                            if (imageObject != null) {
                                                // Images that parseImage rejects, returning null,
                                                // are left out of the list without stopping the
                                                // loop.
                                                final ImageData image = imageParser.parseImage(imageObject, banner.id);
                                                if (image != null) {
                                                    imageBanner.portraitImages.add(image);
                                                }
                                            }
                                        }
                                    }
                                    if (landscape != null) {
                                        final int landscapeCount = landscape.length();
                                        for (int i = 0; i < landscapeCount; i++) {
                                            final JSONObject imageObject = landscape.optJSONObject(i);
                                            if (imageObject != null) {
                                                final ImageData image = imageParser.parseImage(imageObject, banner.id);
                                                if (image != null) {
                                                    imageBanner.landscapeImages.add(image);
                                                }
                                            }
                                        }
                                    }
                                    // Success needs at least one image in either orientation after
                                    // parsing. For example, two portrait entries that both fail to
                                    // parse and no landscape images give false.
                                    success = !(new ArrayList<>(imageBanner.landscapeImages).isEmpty()
                                            && new ArrayList<>(imageBanner.portraitImages).isEmpty());
                                }
                                break;
                            case "promo":
                                banner = new PromoBanner();
                                PromoBanner promoBanner = (PromoBanner) banner;
                                // The promo's script text is read from the root document, not from
                                // the banner entry, and is later handed to the end-card HTML
                                // parser.
                                final String promoJS = json.optString("mraid.js");
                                bannerParser.parseBanner(bannerObject, banner);
                                // specific promo-style data
                                promoBanner.footerColor = JsonColors.optColor(bannerObject, "footerColor", promoBanner.footerColor);
                                promoBanner.ctaButtonColor = JsonColors.optColor(bannerObject, "ctaButtonColor", promoBanner.ctaButtonColor);
                                promoBanner.ctaButtonTouchColor = JsonColors.optColor(bannerObject, "ctaButtonTouchColor", promoBanner.ctaButtonTouchColor);
                                promoBanner.ctaButtonTextColor = JsonColors.optColor(bannerObject, "ctaButtonTextColor", promoBanner.ctaButtonTextColor);
                                promoBanner.style = bannerObject.optInt("style", promoBanner.style);
                                banner.closeOnClick = bannerObject.optBoolean("closeOnClick", banner.closeOnClick);

                                // The icons are created only for non-empty links, so a missing or
                                // empty key leaves the current icon in place.
                                final String playLogoLink = bannerObject.optString("play_icon_hd");
                                if (!TextUtils.isEmpty(playLogoLink)) {
                                    promoBanner.playIcon = new ImageData(playLogoLink);
                                }
                                final String appstoreLogoLink = bannerObject.optString("store_icon_hd");
                                if (!TextUtils.isEmpty(appstoreLogoLink)) {
                                    promoBanner.storeIcon = new ImageData(appstoreLogoLink);
                                }

                                final JSONArray cards = bannerObject.optJSONArray("cards");
                                if (cards != null) {
                                    final int size = cards.length();
                                    for (int i = 0; i < size; i++) {
                                        final JSONObject card = cards.optJSONObject(i);
                                        if (card != null) {
                                            // each card starts with the banner's own statHolder
                                            final InterstitialAdCard cardBanner = new InterstitialAdCard();
                                            cardBanner.ctaText = banner.ctaText;
                                            cardBanner.title = banner.title;
                                            cardBanner.description = banner.description;
                                            cardBanner.disclaimer = banner.disclaimer;
                                            cardBanner.rating = banner.rating;
                                            cardBanner.votes = banner.votes;
                                            cardBanner.domain = banner.domain;
                                            cardBanner.category = banner.category;
                                            cardBanner.subcategory = banner.subcategory;
                                            cardBanner.bundleId = banner.bundleId;
                                            cardBanner.urlScheme = banner.urlScheme;
                                            cardBanner.navigationType = banner.navigationType;
                                            cardBanner.deeplink = banner.deeplink;
                                            cardBanner.advertisingLabel = banner.advertisingLabel;
                                            cardBanner.subcategory = banner.subcategory;
                                            bannerParser.cardParser.parse(card, cardBanner);
                                            // A card without a tracking link or an image is
                                            // reported and left out, and the loop moves on to the
                                            // next card.
                                            if (TextUtils.isEmpty(cardBanner.trackingLink)) {
                                                bannerParser.sendError("Required field", "no tracking link in interstitialAdCard", banner.id);
                                                continue;
                                            } else if (cardBanner.image == null) {
                                                bannerParser.sendError("Required field", "no image in interstitialAdCard", banner.id);
                                                continue;
                                            }
                                            // The card keeps its parsed id unless the card object
                                            // has a "cardID" key.
                                            cardBanner.id = card.optString("cardID", cardBanner.id);
                                            promoBanner.cards.add(cardBanner);
                                        }
                                    }
                                }

                                // Video is considered only when no valid card survived. A promo
                                // that has cards never gets a video banner or an end card from
                                // this code.
                                if (promoBanner.cards.isEmpty()) {
                                    final JSONObject videoObject = bannerObject.optJSONObject("video");
                                    if (videoObject != null) {
                                        // video is only parsed when the player implementation is bundled
                                        boolean playerAvailable = false;
                                        try {
                                            Class.forName("com.google.android.exoplayer2.ExoPlayer");
                                            playerAvailable = true;
                                        } catch (ClassNotFoundException ignored) {
                                        }
                                        if (playerAvailable) {
                                            final VideoBanner videoBanner = new VideoBanner<>();
                                            videoBanner.id = banner.id;
                                            final VideoBannerParser videoBannerParser = new VideoBannerParser(bannerParser.source, bannerParser.host, bannerParser.context);
                                            // Generic banner parsing of the video object runs
                                            // first, and its result on videoBanner is what the
                                            // type and duration checks below see.
                                            new BannerParser(videoBannerParser.source, videoBannerParser.host, videoBannerParser.context)
                                                    .parse(videoObject, videoBanner);
                                            boolean isSucceeded;
                                            // A video of type "statistics" gets only parseSettings
                                            // and is accepted without duration or media checks.
                                            if (!"statistics".equals(videoBanner.type)) {
                                                videoBannerParser.bannerId = videoBanner.id;
                                                final float duration = videoBanner.duration;
                                                // A duration of zero or less, for example 0.0, is
                                                // reported and rejects the video. The end card below
                                                // is still parsed.
                                                if (duration <= 0.0f) {
                                                    videoBannerParser.sendError("Bad value", "wrong videoBanner duration " + duration);
                                                    isSucceeded = false;
                                                } else {
                                                    // closeActionText falls back to "Close" and
                                                    // allowCloseDelay falls back to 0.0, not to the
                                                    // banner's current values; the other options keep
                                                    // their current values.
                                                    videoBanner.closeActionText = videoObject.optString("closeActionText", "Close");
                                                    videoBanner.replayActionText = videoObject.optString("replayActionText", videoBanner.replayActionText);
                                                    videoBanner.closeDelayActionText = videoObject.optString("closeDelayActionText", videoBanner.closeDelayActionText);
                                                    videoBanner.allowReplay = videoObject.optBoolean("allowReplay", videoBanner.allowReplay);
                                                    videoBanner.automute = videoObject.optBoolean("automute", videoBanner.automute);
                                                    videoBanner.allowBackButton = videoObject.optBoolean("allowBackButton", videoBanner.allowBackButton);
                                                    videoBanner.allowClose = videoObject.optBoolean("allowClose", videoBanner.allowClose);
                                                    videoBanner.allowCloseDelay = (float) videoObject.optDouble("allowCloseDelay", 0.0);
                                                    videoBanner.showPlayerControls = videoObject.optBoolean("showPlayerControls", videoBanner.showPlayerControls);
                                                    videoBanner.autoplay = videoObject.optBoolean("autoplay", videoBanner.autoplay);
                                                    videoBanner.hasCtaButton = videoObject.optBoolean("hasCtaButton", videoBanner.hasCtaButton);
                                                    videoBanner.hasPause = videoObject.optBoolean("hasPause", videoBanner.hasPause);
                                                    final String previewLink = videoObject.optString("previewLink");
                                                    // A preview image is built only for a non-empty
                                                    // link. A missing width or height becomes 0 through
                                                    // optInt.
                                                    if (!TextUtils.isEmpty(previewLink)) {
                                                        final int previewWidth = videoObject.optInt("previewWidth");
                                                        final int previewHeight = videoObject.optInt("previewHeight");
                                                        videoBanner.preview = new ImageData(previewLink, previewWidth, previewHeight);
                                                    }
                                                    final JSONArray mediaFiles = videoObject.optJSONArray("mediafiles");
                                                    // A missing or empty "mediafiles" array is reported
                                                    // as a required field and rejects the video.
                                                    if (mediaFiles != null && mediaFiles.length() != 0) {
                                                        videoBannerParser.parseSettings(videoObject, videoBanner);
                                                        // statHolder of the ad source override the banner's own
                                                        final Boolean sourceAllowClose = videoBannerParser.source.allowClose;
                                                        if (sourceAllowClose != null) {
                                                            videoBanner.allowClose = sourceAllowClose;
                                                        }
                                                        final Boolean sourceHasPause = videoBannerParser.source.hasPause;
                                                        if (sourceHasPause != null) {
                                                            videoBanner.hasPause = sourceHasPause;
                                                        }
                                                        final float sourceCloseDelay = videoBannerParser.source.allowCloseDelay;
                                                        // A negative close delay on the source leaves the
                                                        // banner's own delay in place; zero or more replaces
                                                        // it.
                                                        if (sourceCloseDelay >= 0.0f) {
                                                            videoBanner.allowCloseDelay = sourceCloseDelay;
                                                        }
                                                        final ArrayList mediaList = new ArrayList<>();
                                                        final int mediaCount = mediaFiles.length();
                                                        for (int m = 0; m < mediaCount; m++) {
                                                            final JSONObject mediaObject = mediaFiles.optJSONObject(m);
                                                            if (mediaObject != null) {
                                                                final String src = mediaObject.optString("src");
                                                                final int width = mediaObject.optInt("width");
                                                                final int height = mediaObject.optInt("height");
                                                                MediaData media;
                                                                // A media file needs a non-empty src and a width and
                                                                // height above zero. For example, src "a.mp4" with
                                                                // width 0 is reported and skipped.
                                                                if (!TextUtils.isEmpty(src) && width > 0 && height > 0) {
                                                                    media = new VideoData(src, width, height);
                                                                    mediaObject.optInt("bitrate");
                                                                    // The HLS check is case-sensitive and looks only at
                                                                    // the URL suffix. An ".m3u8" file is dropped when
                                                                    // the HLS source factory class cannot be loaded,
                                                                    // with no error reported.
                                                                    if (media.url.endsWith(".m3u8")) {
                                                                        // HLS streams need the HLS module of the player
                                                                        boolean hlsAvailable = false;
                                                                        try {
                                                                            Class.forName("com.google.android.exoplayer2.source.hls.HlsMediaSource$Factory");
                                                                            hlsAvailable = true;
                                                                        } catch (ClassNotFoundException ignored) {
                                                                        }
                                                                        if (!hlsAvailable) {
                                                                            media = null;
                                                                        }
                                                                    }
                                                                } else {
                                                                    videoBannerParser.sendError("Bad value",
                                                                            "bad mediafile object, src = " + src
                                                                                    + ", width = " + width + ", height = "
                                                                                    + height);
                                                                    media = null;
                                                                }
                                                                if (media != null) {
                                                                    mediaList.add(media);
                                                                }
                                                            }
                                                        }
                                                        // When every media file was rejected, or chooseBest
                                                        // picks none for the host's videoQuality, the video
                                                        // is rejected.
                                                        if (mediaList.size() > 0) {
                                                            final VideoData videoData = VideoData.chooseBest(mediaList, videoBannerParser.host.videoQuality);
                                                            if (videoData != null) {
                                                                videoBanner.mediaData = videoData;
                                                                isSucceeded = true;
                                                            } else {
                                                                isSucceeded = false;
                                                            }
                                                        } else {
                                                            isSucceeded = false;
                                                        }
                                                    } else {
                                                        videoBannerParser.sendError("Required field",
                                                                "unable to find mediaFiles in MediaBanner");
                                                        isSucceeded = false;
                                                    }
                                                }
                                            } else {
                                                videoBannerParser.parseSettings(videoObject, videoBanner);
                                                isSucceeded = true;
                                            }
                                            // Only an accepted video is attached. With autoplay
                                            // on, the banner's close permission and delay are
                                            // taken from the video.
                                            if (isSucceeded) {
                                                promoBanner.videoBanner = videoBanner;
                                                if (videoBanner.autoplay) {
                                                    banner.allowClose = videoBanner.allowClose;
                                                    banner.allowCloseDelay = videoBanner.allowCloseDelay;
                                                }
                                            }
                                            // The end card is parsed whether or not the video was
                                            // accepted, and it is set only when parseHtmlBanner
                                            // returns true.
                                            final JSONObject endCardObject = bannerObject.optJSONObject("endcard");
                                            if (endCardObject != null) {
                                                final HtmlBanner endCard = new HtmlBanner();
                                                if (bannerParser.parseHtmlBanner(endCardObject, endCard, promoJS)) {
                                                    promoBanner.endCard = endCard;
                                                }
                                            }
                                        }
                                    }
                                }

                                // A promo is accepted even with no cards, no video and no end
                                // card, so ad.banner is always set for this type.
                                success = true;
                                break;
                            case "html":
                                final HtmlBanner htmlBanner = new HtmlBanner();
                                // As with promo, the script text comes from the root document.
                                // Success depends entirely on parseHtmlBanner's result.
                                final String mraidJs = json.optString("mraid.js");
                                banner = htmlBanner;
                                success = bannerParser.parseHtmlBanner(bannerObject, htmlBanner, mraidJs);
                                break;
                        }
                        // On failure the ad's existing banner, from the fallback, is left as it
                        // was.
                        if (success) {
                            ad.banner = banner;
                        }
                    }
                }
            }
        }
        // The ad returned is null only when there was no fallback and no usable section; otherwise
        // it is the fallback or the newly created ad.
        return ad;
    }

    /**
     * Checks whether this markup is written in a supported JSON version.
     * We currently support only <code>2.x</code> versions.
     *
     * @param config ad config
     * @return <code>true</code> if ad config version is <code>2.x</code>, <code>false</code> otherwise
     */
    public final boolean isVersionTwo(final JSONObject config) {
        // Any problem, such as a missing "version" key, a string with no dot or a non-numeric
        // major part, leaves the result false.
        boolean result = false;
        try {
            final String versionString = config.getString("version");
            // "2.1" gives index 1 and major "2", which is accepted. "2" with no dot gives index -1
            // and ".5" gives index 0, and both are rejected.
            final int index = versionString.indexOf(".");
            if (index > 0) {
                final String major = versionString.substring(0, index);
                try {
                    // Only the text before the first dot is parsed in base 10. "10.0" gives 10 and
                    // "3.2.1" gives 3, and both are rejected.
                    final int majorInt = Integer.parseInt(major, 10);
                    result = majorInt == 2;
                } catch (final NumberFormatException ignored) {
                }
            }
        } catch (final JSONException ignored) {
        }
        // The method never throws for a bad or missing version; it only returns false.
        return result;
    }
}
