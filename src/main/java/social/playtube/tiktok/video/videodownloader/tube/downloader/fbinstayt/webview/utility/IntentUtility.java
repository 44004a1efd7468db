/*
 * Sends special-scheme links to other apps through implicit intents. handleSpecialUrl checks the
 * URL prefix and picks a launcher. A mailto link is parsed and handed to sendEmail. A tel link
 * goes to dialNumber, sms to sendSms and geo to openGeoLocation. Links starting with fb, twitter
 * or whatsapp go to openExternalApp. Each launcher catches ActivityNotFoundException and only
 * prints its stack trace, so a missing handler app produces no visible error for the user.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.webview.utility;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;

public final class IntentUtility {

    public static void dialNumber(final Context context, final String telephoneUrl) {
        try {
            final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(telephoneUrl));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void sendEmail(final Context context, final String recipient, final String subject,
                                 final String body) {
        try {
            // Only the recipient goes into the URI, while the subject and body travel as intent
            // extras.
            final String mailtoUrl = "mailto:" + recipient;
            final Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(mailtoUrl));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(Intent.EXTRA_TEXT, body);
            context.startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null URL or any other scheme returns false, so the caller keeps handling it. True is
     * returned even when no app takes the intent, because the launchers swallow that failure.
     */
    public static boolean handleSpecialUrl(final Context context, final String url) {
        // Prefix checks are case-sensitive, so "MAILTO:" or "Tel:" falls through to false.
        if (url != null && url.startsWith("mailto:")) {
            // MailTo.parse splits the recipient, subject and body out of the link, and sendEmail
            // then rebuilds them as a bare mailto URI with extras.
            final MailTo mailTo = MailTo.parse(url);
            sendEmail(context, mailTo.getTo(), mailTo.getSubject(), mailTo.getBody());
            return true;
        } else if (url != null && url.startsWith("tel:")) {
            dialNumber(context, url);
            return true;
        } else if (url != null && url.startsWith("sms:")) {
            sendSms(context, url);
            return true;
        } else if (url != null && url.startsWith("geo:")) {
            openGeoLocation(context, url);
            return true;
        } else if (url != null && url.startsWith("fb://")) {
            openExternalApp(context, url);
            return true;
        } else if (url != null && url.startsWith("twitter://")) {
            openExternalApp(context, url);
            return true;
        } else if (url != null && url.startsWith("whatsapp://")) {
            openExternalApp(context, url);
            return true;
        } else {
            return false;
        }
    }

    public static void openGeoLocation(final Context context, final String location) {
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(location));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void sendSms(final Context context, final String smsUrl) {
        try {
            final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(smsUrl));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void openExternalApp(final Context context, final String appLink) {
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appLink));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
