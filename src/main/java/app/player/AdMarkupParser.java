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
     * @param adapterToUse the {@link AdSource} the markup was loaded for.
     * @param fallbackMarkup the ad to return (or to fill) instead of a new one.
     * @param host the {@link Host} that provided the markup.
     * @param context a {@link Context} object for internal usage.
     *
     * @return either the parsed ad or the fallback.
     * @see ParsedAd
     */

    @Nullable
    public final ParsedAd parseMarkup(
            @NonNull final String markup,
            @NonNull final AdSource adapterToUse,
            @Nullable ParsedAd fallbackMarkup,
            @NonNull final Host host,
            @NonNull final Context context) {
        final String trimmedMarkup = markup.trim();
        if (trimmedMarkup.startsWith("<VAST") || trimmedMarkup.startsWith("<?xml")) {
            return parseVastMarkup(adapterToUse, fallbackMarkup, host, context, trimmedMarkup);
        } else {
            final String jsonMarkup = markup.trim();
            JSONObject json = null;
            if (jsonMarkup != null && !"".equals(jsonMarkup)) {
                try {
                    json = new JSONObject(jsonMarkup);
                    if (!isVersionTwo(json)) {
                        json = null;
                    }
                } catch (Exception e) {
                    // malformed JSON is treated as missing markup
                    json = null;
                }
            }
            return parseJsonMarkup(adapterToUse, json, fallbackMarkup, host, context);
        }
    }

    /**
     * Parses VAST-based ad markup.
     *
     * @param vastAdapter the {@link AdSource} the markup was loaded for.
     * @param ad the fallback ad.
     * @param markup the incoming ad markup to process.
     *
     * @return the fallback if no video banner was found, otherwise the fallback (or a new {@link ParsedAd})
     *         filled with the parsed data.
     */

    @Nullable
    private ParsedAd parseVastMarkup(
            @NonNull final AdSource vastAdapter,
            @Nullable ParsedAd ad,
            @NonNull final Host host,
            @NonNull final Context context,
            @NonNull final String markup) {
        final VastParser vastParser = new VastParser<>(host, vastAdapter, context);
        final XmlPullParser xmlPullParser = Xml.newPullParser();
        parse:
        {
            try {
                xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                xmlPullParser.setInput(new StringReader(markup));
            } catch (XmlPullParserException error) {
                final String message = "Unable to parse VAST: " + error.getMessage();
                break parse;
            }

            final ArrayList hostStats = vastParser.source.statistics;
            final ArrayList stats = hostStats != null ? new ArrayList<>(hostStats) : null;
            if (stats != null) {
                vastParser.statistics.addAll(stats);
            }
            final ArrayList<Companion> baseAC = vastParser.source.companions;
            if (baseAC != null) {
                vastParser.companions.addAll(baseAC);
            }

            int type = VastParser.getEventType(xmlPullParser);
            while (type != XmlPullParser.END_DOCUMENT && type != Integer.MIN_VALUE) {
                if (type == XmlPullParser.START_TAG) {
                    String parseElement = xmlPullParser.getName();
                    if ("VAST".equalsIgnoreCase(parseElement)) {
                        while (VastParser.nextTag(xmlPullParser) == XmlPullParser.START_TAG) {
                            if (VastParser.getEventType(xmlPullParser) == XmlPullParser.START_TAG) {
                                parseElement = xmlPullParser.getName();
                                if ("Ad".equals(parseElement)) {
                                    while (VastParser.nextTag(xmlPullParser) == XmlPullParser.START_TAG) {
                                        if (VastParser.getEventType(xmlPullParser) != XmlPullParser.START_TAG) {
                                            continue;
                                        }
                                        parseElement = xmlPullParser.getName();
                                        if ("Wrapper".equals(parseElement)) {
                                            vastParser.isWrapper = true;
                                            // wrappers are followed at most five levels deep
                                            int wrapperLevel = vastParser.source.redirectCount;
                                            if (wrapperLevel < 5) {
                                                String adURI = null;
                                                while (VastParser.nextTag(xmlPullParser) == XmlPullParser.START_TAG) {
                                                    if (VastParser.getEventType(xmlPullParser) != XmlPullParser.START_TAG) {
                                                        continue;
                                                    }
                                                    parseElement = xmlPullParser.getName();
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
                                                        adURI = VastParser.readText(xmlPullParser);
                                                        continue;
                                                    }
                                                    VastParser.skip(xmlPullParser);
                                                }
                                                if (adURI != null) {
                                                    vastParser.wrapperLink = new AdSource(adURI);
                                                    final AdSource newAdapter = vastParser.wrapperLink;
                                                    newAdapter.redirectCount = wrapperLevel + 1;
                                                    newAdapter.statistics = vastParser.statistics;
                                                    String ctaText = vastParser.ctaText;
                                                    if (ctaText == null) {
                                                        ctaText = vastParser.source.ctaText;
                                                    }
                                                    newAdapter.ctaText = ctaText;
                                                    vastParser.wrapperLink.companions = vastParser.companions;
                                                    final StatHolder values = vastParser.wrapperLink.statHolder;
                                                    values.stats.addAll(vastParser.trackingStats);
                                                    values.progressStats.addAll(vastParser.progressStats);
                                                    values.merge(vastParser.source.statHolder, -1.0f);
                                                    vastParser.source.children.add(vastParser.wrapperLink);
                                                }

                                            } else {
                                                VastParser.skip(xmlPullParser);
                                            }
                                            continue;
                                        } else if ("InLine".equals(parseElement)) {
                                            vastParser.isWrapper = false;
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
                                            for (final Object bannerItem : vastParser.videoBanners) {
                                                final VideoBanner vastBanner = (VideoBanner) bannerItem;
                                                final StatHolder values = vastBanner.statHolder;
                                                values.merge(vastParser.source.statHolder, vastBanner.duration);
                                                if (!TextUtils.isEmpty(vastParser.ctaText)) {
                                                    vastBanner.ctaText = vastParser.ctaText;
                                                } else if (!TextUtils.isEmpty(vastParser.source.ctaText)) {
                                                    vastBanner.ctaText = vastParser.source.ctaText;
                                                }
                                                for (final Object progressItem : vastParser.progressStats) {
                                                    final ProgressStat tc = (ProgressStat) progressItem;
                                                    vastParser.addProgressStat(tc.previousProgress / 100f, tc.value, vastBanner);
                                                }
                                                for (final Object statItem : vastParser.trackingStats) {
                                                    values.stats.add((Stat) statItem);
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
                type = VastParser.next(xmlPullParser);
            }
        }

        if (vastParser.videoBanners.isEmpty()) {
            return ad;
        }

        if (ad == null) {
            ad = new ParsedAd();
        }
        final VideoBanner videoBanner = (VideoBanner) vastParser.videoBanners.get(0);
        final PromoBanner ic = new PromoBanner();
        ic.ctaText = videoBanner.getCtaText();
        ic.videoBanner = videoBanner;
        ic.style = 1;
        ic.trackingLink = videoBanner.trackingLink;
        for (final Stat stat : videoBanner.statHolder.getStatsByType("click")) {
            ic.statHolder.stats.add(stat);
        }

        ad.statistics.addAll(vastParser.statistics);
        ad.banner = ic;

        // the first companion with HTML or an image becomes the end card
        for (final Object companionItem : new ArrayList<>(videoBanner.companions)) {
            final Companion apiClick = (Companion) companionItem;
            if (apiClick.htmlSource != null) {
                final HtmlBanner endCard = new HtmlBanner();
                endCard.id = apiClick.id;
                endCard.source = apiClick.htmlSource;
                endCard.statHolder.merge(apiClick.statHolder, 0f);
                endCard.trackingLink = apiClick.trackingLink;
                ic.endCard = endCard;
                break;
            } else if (apiClick.imageUrl != null) {
                final ImageBanner ec = new ImageBanner();
                ec.id = apiClick.id;
                if (apiClick.imageUrl != null) {
                    final ImageData byte_img = new ImageData(apiClick.imageUrl, apiClick.width, apiClick.height);
                    ec.portraitImages.add(byte_img);
                    ec.statHolder.merge(apiClick.statHolder, 0f);
                    ec.trackingLink = apiClick.trackingLink;
                }
                ic.endCard = ec;
                break;
            }
        }

        return ad;
    }

    /**
     * Parses 2.x-styled JSON ad markup.
     *
     * @param adapterToUse the {@link AdSource} the markup was loaded for.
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
            @NonNull AdSource adapterToUse,
            @Nullable final JSONObject json,
            @Nullable ParsedAd ad,
            @NonNull Host host,
            @NonNull final Context context) {
        boolean success = false;
        if (json != null) {
            final JSONObject adConfig = json.optJSONObject(host.format);
            if (adConfig != null) {
                if (ad == null) ad = new ParsedAd();
                final JSONArray banners = adConfig.optJSONArray("banners");
                if (banners != null && banners.length() > 0) {
                    final JSONObject bannerObject = banners.optJSONObject(0);
                    if (bannerObject != null) {
                        final String type = bannerObject.optString("type", "");
                        final InterstitialBannerParser parsedData = new InterstitialBannerParser(adapterToUse, host, context);
                        InterstitialBanner bh = null;
                        switch (type) {
                            case "additionalData":
                                final StatParser marker = new StatParser(adapterToUse, host, context);
                                AdSource al = null;
                                // additional data is followed at most five levels deep
                                if (adapterToUse.redirectCount < 5) {
                                    int additionalID = bannerObject.optInt("id", adapterToUse.id);
                                    final String additionalUrl = bannerObject.optString("url");
                                    if (!TextUtils.isEmpty(additionalUrl)) {
                                        al = new AdSource(additionalUrl);
                                        al.redirectCount = adapterToUse.redirectCount + 1;
                                        al.id = additionalID;
                                        al.doAfter = bannerObject.optBoolean("doAfter", al.doAfter);
                                        al.doOnEmptyResponseFromId = bannerObject.optInt("doOnEmptyResponseFromId", al.doOnEmptyResponseFromId);
                                        al.isMidrollPoint = bannerObject.optBoolean("isMidrollPoint", al.isMidrollPoint);
                                        al.allowCloseDelay = (float) bannerObject.optDouble("allowCloseDelay", al.allowCloseDelay);
                                        if (bannerObject.has("allowClose"))
                                            al.allowClose = bannerObject.optBoolean("allowClose");
                                        if (bannerObject.has("hasPause"))
                                            al.hasPause = bannerObject.optBoolean("hasPause");
                                        if (bannerObject.has("allowSeek"))
                                            bannerObject.optBoolean("allowSeek");
                                        if (bannerObject.has("allowSkip"))
                                            bannerObject.optBoolean("allowSkip");
                                        if (bannerObject.has("allowTrackChange"))
                                            bannerObject.optBoolean("allowTrackChange");
                                        double p = bannerObject.optDouble("point");
                                        if (Double.isNaN(p)) {
                                            p = -1d;
                                        } else if (p < 0) {
                                            final String errorMessage = "Wrong value " + p + " for point in additionalData object";
                                            final ErrorEvent rule = ErrorEvent.create("Bad value");
                                            rule.message = errorMessage;
                                            rule.hostId = host.id;
                                            rule.url = adapterToUse.url;
                                            rule.send(context);
                                        }
                                        double pointP = bannerObject.optDouble("pointP");
                                        if (Double.isNaN(pointP)) {
                                            pointP = -1d;
                                        } else if (pointP < 0) {
                                            final String errorMessage = "Wrong value " + pointP + " for pointP in additionalData object";
                                            final ErrorEvent rule = ErrorEvent.create("Bad value");
                                            rule.message = errorMessage;
                                            rule.hostId = host.id;
                                            rule.url = adapterToUse.url;
                                            rule.send(context);
                                        }
                                        // a midroll point without a position defaults to the middle
                                        if (al.isMidrollPoint && p < 0d && pointP < 0d) {
                                            p = -1d;
                                            pointP = 50d;
                                        }
                                        al.point = (float) p;
                                        al.pointP = (float) pointP;
                                        final ArrayList hostStats = adapterToUse.statistics;
                                        final ArrayList stats = hostStats != null ? new ArrayList<>(hostStats) : null;
                                        final ArrayList existingStatistics = al.statistics;
                                        if (existingStatistics == null) {
                                            al.statistics = stats;
                                        } else if (stats != null) {
                                            existingStatistics.addAll(stats);
                                        }
                                        final JSONArray serviceStats = bannerObject.optJSONArray("serviceStatistics");
                                        if (serviceStats != null) {
                                            for (int i = 0; i < serviceStats.length(); i++) {
                                                final JSONObject statObject = serviceStats.optJSONObject(i);
                                                if (statObject != null) {
                                                    final String stateType = statObject.optString("type", "");
                                                    final String statUrl = statObject.optString("url", "");
                                                    if (!TextUtils.isEmpty(stateType) && !TextUtils.isEmpty(statUrl)) {
                                                        final Stat ss = new Stat(stateType, statUrl);
                                                        al.serviceStatistics.add(ss);
                                                    }
                                                }
                                            }
                                        }
                                        marker.parseStats(al.statHolder, bannerObject, String.valueOf(al.id), -1f);
                                    } else {
                                        final String error = "No url in additionalData Id = " + additionalID;
                                        ErrorEvent rule = ErrorEvent.create("Required field");
                                        rule.message = error;
                                        rule.hostId = host.id;
                                        rule.url = adapterToUse.url;
                                        rule.send(context);
                                    }
                                }
                                if (al != null) {
                                    adapterToUse.children.add(al);
                                }
                                break;
                            case "fullscreen":
                            case "banner":
                                final ImageBanner imageBanner = new ImageBanner();
                                bh = imageBanner;
                                parsedData.parseBanner(bannerObject, bh);
                                final ImageDataParser imageParser = new ImageDataParser(parsedData.source, parsedData.host, parsedData.context);
                                final JSONArray portrait = bannerObject.optJSONArray("portrait");
                                final JSONArray landscape = bannerObject.optJSONArray("landscape");
                                if ((portrait == null || portrait.length() <= 0) && (landscape == null || landscape.length() <= 0)) {
                                    imageParser.sendError("No images in InterstitialAdImageBanner", "Required field", bh.id);
                                } else {
                                    if (portrait != null) {
                                        final int portraitCount = portrait.length();
                                        for (int i = 0; i < portraitCount; i++) {
                                            final JSONObject imageObject = portrait.optJSONObject(i);
                                            if (imageObject != null) {
                                                final ImageData image = imageParser.parseImage(imageObject, bh.id);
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
                                                final ImageData image = imageParser.parseImage(imageObject, bh.id);
                                                if (image != null) {
                                                    imageBanner.landscapeImages.add(image);
                                                }
                                            }
                                        }
                                    }
                                    success = !(new ArrayList<>(imageBanner.landscapeImages).isEmpty()
                                            && new ArrayList<>(imageBanner.portraitImages).isEmpty());
                                }
                                break;
                            case "promo":
                                bh = new PromoBanner();
                                PromoBanner promoBanner = (PromoBanner) bh;
                                final String promoJS = json.optString("mraid.js");
                                parsedData.parseBanner(bannerObject, bh);
                                // specific promo-style data
                                promoBanner.footerColor = JsonColors.optColor(bannerObject, "footerColor", promoBanner.footerColor);
                                promoBanner.ctaButtonColor = JsonColors.optColor(bannerObject, "ctaButtonColor", promoBanner.ctaButtonColor);
                                promoBanner.ctaButtonTouchColor = JsonColors.optColor(bannerObject, "ctaButtonTouchColor", promoBanner.ctaButtonTouchColor);
                                promoBanner.ctaButtonTextColor = JsonColors.optColor(bannerObject, "ctaButtonTextColor", promoBanner.ctaButtonTextColor);
                                promoBanner.style = bannerObject.optInt("style", promoBanner.style);
                                bh.closeOnClick = bannerObject.optBoolean("closeOnClick", bh.closeOnClick);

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
                                            // each card starts with the banner's own values
                                            final InterstitialAdCard cardBanner = new InterstitialAdCard();
                                            cardBanner.ctaText = bh.ctaText;
                                            cardBanner.title = bh.title;
                                            cardBanner.description = bh.description;
                                            cardBanner.disclaimer = bh.disclaimer;
                                            cardBanner.rating = bh.rating;
                                            cardBanner.votes = bh.votes;
                                            cardBanner.domain = bh.domain;
                                            cardBanner.category = bh.category;
                                            cardBanner.subcategory = bh.subcategory;
                                            cardBanner.bundleId = bh.bundleId;
                                            cardBanner.urlScheme = bh.urlScheme;
                                            cardBanner.navigationType = bh.navigationType;
                                            cardBanner.deeplink = bh.deeplink;
                                            cardBanner.advertisingLabel = bh.advertisingLabel;
                                            cardBanner.subcategory = bh.subcategory;
                                            parsedData.cardParser.parse(card, cardBanner);
                                            if (TextUtils.isEmpty(cardBanner.trackingLink)) {
                                                parsedData.sendError("Required field", "no tracking link in interstitialAdCard", bh.id);
                                                continue;
                                            } else if (cardBanner.image == null) {
                                                parsedData.sendError("Required field", "no image in interstitialAdCard", bh.id);
                                                continue;
                                            }
                                            cardBanner.id = card.optString("cardID", cardBanner.id);
                                            promoBanner.cards.add(cardBanner);
                                        }
                                    }
                                }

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
                                            videoBanner.id = bh.id;
                                            final VideoBannerParser videoBannerParser = new VideoBannerParser(parsedData.source, parsedData.host, parsedData.context);
                                            new BannerParser(videoBannerParser.source, videoBannerParser.host, videoBannerParser.context)
                                                    .parse(videoObject, videoBanner);
                                            boolean isSucceeded;
                                            if (!"statistics".equals(videoBanner.type)) {
                                                videoBannerParser.bannerId = videoBanner.id;
                                                final float duration = videoBanner.duration;
                                                if (duration <= 0.0f) {
                                                    videoBannerParser.sendError("Bad value", "wrong videoBanner duration " + duration);
                                                    isSucceeded = false;
                                                } else {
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
                                                    if (!TextUtils.isEmpty(previewLink)) {
                                                        final int previewWidth = videoObject.optInt("previewWidth");
                                                        final int previewHeight = videoObject.optInt("previewHeight");
                                                        videoBanner.preview = new ImageData(previewLink, previewWidth, previewHeight);
                                                    }
                                                    final JSONArray mediaFiles = videoObject.optJSONArray("mediafiles");
                                                    if (mediaFiles != null && mediaFiles.length() != 0) {
                                                        videoBannerParser.parseSettings(videoObject, videoBanner);
                                                        // values of the ad source override the banner's own
                                                        final Boolean sourceAllowClose = videoBannerParser.source.allowClose;
                                                        if (sourceAllowClose != null) {
                                                            videoBanner.allowClose = sourceAllowClose;
                                                        }
                                                        final Boolean sourceHasPause = videoBannerParser.source.hasPause;
                                                        if (sourceHasPause != null) {
                                                            videoBanner.hasPause = sourceHasPause;
                                                        }
                                                        final float sourceCloseDelay = videoBannerParser.source.allowCloseDelay;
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
                                                                if (!TextUtils.isEmpty(src) && width > 0 && height > 0) {
                                                                    media = new VideoData(src, width, height);
                                                                    mediaObject.optInt("bitrate");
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
                                            if (isSucceeded) {
                                                promoBanner.videoBanner = videoBanner;
                                                if (videoBanner.autoplay) {
                                                    bh.allowClose = videoBanner.allowClose;
                                                    bh.allowCloseDelay = videoBanner.allowCloseDelay;
                                                }
                                            }
                                            final JSONObject endCardObject = bannerObject.optJSONObject("endcard");
                                            if (endCardObject != null) {
                                                final HtmlBanner endCard = new HtmlBanner();
                                                if (parsedData.parseHtmlBanner(endCardObject, endCard, promoJS)) {
                                                    promoBanner.endCard = endCard;
                                                }
                                            }
                                        }
                                    }
                                }

                                success = true;
                                break;
                            case "html":
                                final HtmlBanner content = new HtmlBanner();
                                final String mraidJs = json.optString("mraid.js");
                                bh = content;
                                success = parsedData.parseHtmlBanner(bannerObject, content, mraidJs);
                                break;
                        }
                        if (success) {
                            ad.banner = bh;
                        }
                    }
                }
            }
        }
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
        boolean result = false;
        try {
            final String versionString = config.getString("version");
            final String version = "json version: " + versionString;
            final int index = versionString.indexOf(".");
            if (index > 0) {
                final String major = versionString.substring(0, index);
                try {
                    final int majorInt = Integer.parseInt(major, 10);
                    result = majorInt == 2;
                } catch (final NumberFormatException ignored) {
                }
            }
        } catch (final JSONException ignored) {
        }
        return result;
    }
}
