package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.ads.sdk.models.interstitial.banners.HtmlBanner;
import app.ads.sdk.models.interstitial.banners.ImageBanner;
import app.ads.sdk.models.interstitial.banners.PromoBanner;
import app.ads.sdk.models.interstitial.sections.ParsedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdMarkupParserTest {
    private final Host host = new Host(7, "fullscreen");

    private ParsedAd parse(String markup, AdSource source) {
        return new AdMarkupParser().parseMarkup(markup, source, null, host, RuntimeEnvironment.getApplication());
    }

    @Test
    public void vastInLineParsesIntoPromoBannerWithVideoStatsAndEndCard() {
        String vast = "<?xml version=\"1.0\"?><VAST version=\"3.0\"><Ad id=\"1\"><InLine>"
                + "<Impression><![CDATA[http://t/imp]]></Impression>"
                + "<Creatives><Creative id=\"c1\"><Linear><Duration>00:00:20</Duration>"
                + "<TrackingEvents><Tracking event=\"start\">http://t/start</Tracking>"
                + "<Tracking event=\"firstQuartile\">http://t/q1</Tracking><Tracking event=\"midpoint\">http://t/q2</Tracking>"
                + "<Tracking event=\"thirdQuartile\">http://t/q3</Tracking></TrackingEvents>"
                + "<VideoClicks><ClickThrough>http://site</ClickThrough><ClickTracking>http://t/click</ClickTracking></VideoClicks>"
                + "<MediaFiles><MediaFile type=\"video/mp4\" width=\"1280\" height=\"720\">http://v/720.mp4</MediaFile>"
                + "<MediaFile type=\"video/mp4\" width=\"640\" height=\"360\">http://v/360.mp4</MediaFile></MediaFiles>"
                + "</Linear></Creative><Creative><CompanionAds><Companion id=\"end\" width=\"320\" height=\"480\">"
                + "<HTMLResource><![CDATA[<p>Thanks</p>]]></HTMLResource></Companion></CompanionAds></Creative></Creatives>"
                + "<Extensions><Extension type=\"linkTxt\">Install</Extension></Extensions></InLine></Ad></VAST>";
        ParsedAd ad = parse("\n  " + vast, new AdSource("http://ads/vast")); // as a server may send it

        PromoBanner promo = (PromoBanner) ad.banner;
        assertEquals("http://v/360.mp4", promo.videoBanner.mediaData.url);
        assertEquals("Install", promo.ctaText);
        assertEquals("http://site", promo.trackingLink);
        assertEquals("http://t/click", promo.statHolder.getStatsByType("click").get(0).value);
        StatHolder stats = promo.videoBanner.statHolder;
        assertEquals("http://t/imp", stats.getStatsByType("impression").get(0).value);
        assertEquals(1, stats.getStatsByType("start").size());
        assertEquals(3, stats.progressStats.size());
        assertEquals(10f, stats.progressStats.get(1).progress, 0.01f);
        assertEquals("<p>Thanks</p>", ((HtmlBanner) promo.endCard).source);
    }

    @Test
    public void vastWrapperAddsChildSourceUpToFiveLevels() {
        String wrapper = "<VAST version=\"3.0\"><Ad><Wrapper><Impression>http://t/wrap</Impression>"
                + "<VASTAdTagURI>http://ads/next</VASTAdTagURI></Wrapper></Ad></VAST>";
        AdSource source = new AdSource("http://ads/vast");
        assertNull(parse(wrapper, source));
        AdSource child = source.children.get(0);
        assertEquals("http://ads/next", child.url);
        assertEquals(1, child.redirectCount);
        assertEquals("http://t/wrap", child.statHolder.getStatsByType("impression").get(0).value);

        AdSource deep = new AdSource("http://ads/deep");
        deep.redirectCount = 5;
        parse(wrapper, deep);
        assertTrue(deep.children.isEmpty());
    }

    @Test
    public void jsonOfAnotherMajorVersionIsRefused() {
        String json = "{\"version\":\"3.0\",\"fullscreen\":{\"banners\":[{\"type\":\"html\",\"source\":\"<p>x</p>\"}]}}";
        assertNull(parse(json, new AdSource("http://ads/json")));
    }

    @Test
    public void jsonFullscreenImageBanner() {
        String json = "{\"version\":\"2.3\",\"fullscreen\":{\"banners\":[{\"type\":\"fullscreen\",\"bannerID\":\"b1\","
                + "\"portrait\":[{\"imageLink\":\"http://i/p.png\",\"width\":320,\"height\":480}],"
                + "\"landscape\":[{\"imageLink\":\"http://i/l.png\",\"width\":480,\"height\":320}]}]}}";
        ImageBanner banner = (ImageBanner) parse(json, new AdSource("http://ads/json")).banner;
        assertEquals("b1", banner.id);
        assertEquals("http://i/p.png", banner.portraitImages.get(0).url);
        assertEquals(320, banner.landscapeImages.get(0).height);
    }

    @Test
    public void jsonPromoBannerKeepsTheColoursItDoesNotName() {
        String json = "{\"version\":\"2.1\",\"fullscreen\":{\"banners\":[{\"type\":\"promo\",\"bannerID\":\"p1\",\"footerColor\":\"#112233\"}]}}";
        PromoBanner banner = (PromoBanner) parse(json, new AdSource("http://ads/json")).banner;
        assertEquals(0xFF112233, banner.footerColor);
        assertEquals(new PromoBanner().ctaButtonColor, banner.ctaButtonColor);
    }

    @Test
    public void jsonHtmlBannerGetsMraidJs() {
        String json = "{\"version\":\"2.0\",\"mraid.js\":\"var mraid;\",\"fullscreen\":{\"banners\":[{\"type\":\"html\","
                + "\"source\":\"<p>ad</p>\",\"statistics\":[{\"type\":\"playbackStarted\",\"url\":\"http://t/s\"}]}]}}";
        HtmlBanner banner = (HtmlBanner) parse(json, new AdSource("http://ads/json")).banner;
        assertEquals("<script>var mraid;</script><p>ad</p>", banner.source);
        assertEquals("http://t/s", banner.statHolder.getStatsByType("playbackStarted").get(0).value);
    }
}
