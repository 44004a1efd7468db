/*
 * Holds site icons as drawable ids in boxed Integer arrays, in display order: Facebook, then
 * Instagram, then YouTube in the redirect set only.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.constants;

import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

/**
 * Icons of the supported sites. The redirect set (ads and redirect on) adds YouTube.
 */
public interface iConstants {
    Integer[] DEFAULT_SITE_ICONS = {R.drawable.ic_site_facebook, R.drawable.ic_site_instagram};
    Integer[] REDIRECT_SITE_ICONS = {R.drawable.ic_site_facebook, R.drawable.ic_site_instagram, R.drawable.ic_site_youtube};
}
