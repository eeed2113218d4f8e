/*
 * Lists social sites with their base URLs; several of them point at mobile hosts rather than the
 * main domain.
 */
package app.media.model

enum class SocialSite(
    val url: String
) {
    INSTAGRAM("https://www.instagram.com"),
    FB("https://m.facebook.com"),
    OK("https://m.ok.ru"),
    VK("https://vk.com"),
    SOUNDCLOUD("https://soundcloud.com"),
    VIMEO("https://vimeo.com"),
    TIKTOK("https://tiktok.com"),
    TWITTER("https://mobile.twitter.com")
}
