/*
 * Talks to Instagram's web page and app API over HttpURLConnection, using a session taken from a
 * browser cookie string. parseCookies, reached through saveCookie, fills the static session id,
 * user id, csrf token and cookie header, and every later request reads these, so it has to run
 * first. fetchReelsTray, searchUsers, getUserStories, getUserStoriesPaged and loadUserProfile each
 * send a GET with the same app-style headers. Each reads the body through readResponse, parses the
 * JSON and keeps its result in public static fields as well as returning it. All state is static,
 * so each call overwrites what the previous call of the same kind stored.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rajan;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class InstaUtility {

    /**
     * Set by parseCookies and the setters. addHeaders sends both, and they stay null until one of
     * those runs.
     */
    private static String cookieHeader, csrfToken;
    private static String sessionId;
    private static String dsUserId;
    /**
     * Holds the last reels tray result. It is replaced on every fetchReelsTray call.
     */
    public static List<User> users;
    public static List<Story> stories;
    public static List<Story> pagedStories;
    /**
     * Paging cursor kept by getUserStoriesPaged. nextMaxId changes only when moreAvailable is the
     * text "true", so after the last page it still holds the previous page's cursor.
     */
    public static String nextMaxId;
    public static String moreAvailable;
    /**
     * Filled by loadUserProfile, which resets all three to null before each request.
     */
    public static String profilePicUrl;
    public static String followerCount;
    public static String followingCount;

    /**
     * Browser-style headers, used by checkLogin. The csrf token and cookie come from the static
     * fields, so they reflect the last parseCookies call.
     */
    public static HttpURLConnection addHeaders(HttpURLConnection con) {
        con.setRequestProperty("accept-encoding", "gzip");
        con.setRequestProperty("x-requested-with", "XMLHttpRequest");
        con.setRequestProperty("Accept-Language", "en-GB,en-US;q=0.8,en;q=0.6");
        con.setRequestProperty("User-Agent", "Mozilla/5.0");
        con.setRequestProperty("Accept", "*/*");
        con.setRequestProperty("Referer", "https://www.instagram.com/exampleuser/followers/");
        con.setRequestProperty("authority", "https://www.instagram.com/");
        con.setRequestProperty("x-csrftoken", getCsrfToken());
        con.setRequestProperty("Cookie", getCookieHeader());
        return con;
    }

    /**
     * Accept-encoding is set by hand to gzip alone, so a gzip body arrives compressed and is
     * unwrapped here. readLine drops line breaks, so the returned text has none.
     */
    public static String readResponse(HttpURLConnection con) throws IOException {
        // No charset is given, so the bytes are decoded with the platform default charset.
        BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));

        if (("gzip".equals(con.getContentEncoding()))) {
            in = new BufferedReader(new InputStreamReader(new GZIPInputStream(con.getInputStream())));
        }

        String inputLine;
        StringBuffer response = new StringBuffer();
        try {
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
        } finally {
            // Closing in finally releases the stream even when a read fails midway.
            in.close();
        }

        return response.toString();
    }

    // Keeps only the session-related cookies and extracts the session id and user id from them.
    public static void parseCookies(String cookieString) {
        // Keeps only cookies whose names start with one of the five listed prefixes. For example,
        // "mid=a; foo=b; sessionid=c" becomes "mid=a; sessionid=c; ", with every kept item ending
        // in "; ".
        StringBuilder sb = new StringBuilder();
        String[] cookieItems = cookieString.split(";");
        for (String item : cookieItems) {
            item = item.trim();
            System.out.println("Sam_cookienew_items" + item.split("=")[0].trim());
            if (item.startsWith("mid") || item.startsWith("s_network") || item.startsWith("csrftoken") || item.startsWith("sessionid") || item.startsWith("ds_user_id")) {
                sb.append(item).append("; ");
                if (item.startsWith("sessionid")) {
                    System.out.println("Sam_cookienew_extract");
                    // A value containing its own '=', or an empty one, does not split into exactly
                    // two parts. For example, "sessionid=" gives one part, so the placeholder
                    // "1.0" is stored instead.
                    String[] sessionix = item.split("=");
                    if (sessionix.length == 2) {
                        System.out.println("Sam_cookienew_extract");
                        sessionId = sessionix[1];
                    } else
                        sessionId = "1.0";
                }
                if (item.startsWith("ds_user_id")) {
                    String[] sessionix = item.split("=");
                    if (sessionix.length == 2) {
                        System.out.println("Sam_cookienew_extract" + sessionix[1]);
                        dsUserId = sessionix[1];
                    } else
                        dsUserId = "1.0";
                }
            }
        }
        // The trailing "; " after every kept item lets setCsrfToken's pattern find the ';' that
        // ends the csrftoken value. If no csrftoken was kept, setCsrfToken returns early and the
        // old token stays.
        String cookie = sb.toString();
        sb.setLength(0);
        setCookieHeader(cookie);
        setCsrfToken(null, cookie);
    }

    public static String getCookieHeader() {
        return cookieHeader;
    }

    public static String getCsrfToken() {
        return csrfToken;
    }

    public static String getDsUserId() {
        return dsUserId;
    }

    public static String getSessionId() {
        return sessionId;
    }

    /**
     * The Cookie header here is built only from ds_user_id and sessionid, not from the stored
     * cookie header. The parsed users are kept in the static users field and returned.
     */
    public static List<User> fetchReelsTray() {
        String mUrl = "https://i.instagram.com/api/v1/feed/reels_tray/";
        URL mObj = null;
        String result = null;
        try {
            mObj = new URL(mUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        HttpURLConnection mCon = null;
        try {
            mCon = (HttpURLConnection) mObj.openConnection();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            mCon.setRequestMethod("GET");
        } catch (ProtocolException e) {
            e.printStackTrace();
        }

        mCon.setRequestProperty("accept-encoding", "gzip");
        mCon.setRequestProperty("x-ig-capabilities", "3w==");
        mCon.setRequestProperty("Accept-Language", "en-GB,en-US;q=0.8,en;q=0.6");
        mCon.setRequestProperty("User-Agent", "Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+");
        mCon.setRequestProperty("Accept", "*/*");
        mCon.setRequestProperty("Referer", "https://www.instagram.com/");
        mCon.setRequestProperty("authority", "i.instagram.com/");
        mCon.setRequestProperty("Cookie", "ds_user_id=" + getDsUserId() + "; sessionid=" + getSessionId() + ";");

        try {
            // Sends the request. If it fails, the error is only logged and readResponse then fails
            // too.
            mCon.getResponseCode();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // When the response cannot be read, result stays null and the JSON constructor below
            // throws. The exception is caught, so the method returns an empty list.
            result = readResponse(mCon);
            System.out.println("Sam_result" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Replaced before parsing. A malformed tray entry stops the loop, but the users added
        // before it stay in the list.
        users = new ArrayList<User>();
        try {
            JSONObject json = new JSONObject(result);
            JSONArray array = json.getJSONArray("tray");
            for (int index = 0; index < array.length(); index++) {
                JSONObject items = array.getJSONObject(index);
                JSONObject user = items.getJSONObject("user");
                System.out.println("Sam_get_userList" + user.get("username").toString());
                users.add(new User(user.get("pk").toString(), user.get("username").toString(), user.get("full_name").toString(), user.get("profile_pic_url").toString(), TimestampHelper.formatTimeAgo(array.getJSONObject(index).getString("latest_reel_media"))));
            }

        } catch (Exception e) {
            System.out.println(e);
        }
        return users;
    }

    /**
     * Parses the cookies, then loads the reels tray into users right away. It returns "true"
     * whether or not either step worked.
     */
    public static String saveCookie(String string) {
        System.out.println("Sam_cookienew");
        parseCookies(string);
        fetchReelsTray();
        return "true";
    }

    /**
     * UTF-8 is a charset every Java platform must support, so the fallback branch returns the raw
     * query only in theory. For example, "a b" encodes to "a+b".
     */
    private static String encodeQuery(String query) {
        if (query == null) {
            return null;
        }
        try {
            return URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return query;
        }
    }

    public static List<User> searchUsers(String query) {
        // A null query comes back null from encodeQuery, and string concatenation turns it into
        // the literal text "q=null".
        String mUrl = "https://i.instagram.com/api/v1/users/search?q=" + encodeQuery(query);
        URL mObj = null;
        String result = null;
        try {
            mObj = new URL(mUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        HttpURLConnection mCon = null;
        try {
            mCon = (HttpURLConnection) mObj.openConnection();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            mCon.setRequestMethod("GET");
        } catch (ProtocolException e) {
            e.printStackTrace();
        }

        mCon.setRequestProperty("accept-encoding", "gzip");
        mCon.setRequestProperty("x-ig-capabilities", "3w==");
        mCon.setRequestProperty("Accept-Language", "en-GB,en-US;q=0.8,en;q=0.6");
        mCon.setRequestProperty("User-Agent", "Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+");
        mCon.setRequestProperty("Accept", "*/*");
        mCon.setRequestProperty("Referer", "https://www.instagram.com/");
        mCon.setRequestProperty("authority", "i.instagram.com/");
        mCon.setRequestProperty("Cookie", "ds_user_id=" + getDsUserId() + "; sessionid=" + getSessionId() + ";");

        try {
            mCon.getResponseCode();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            result = readResponse(mCon);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A local list, so searching never touches the static users field.
        List<User> users = new ArrayList<User>();
        try {
            JSONObject json = new JSONObject(result);
            JSONArray array = json.getJSONArray("users");
            for (int index = 0; index < array.length(); index++) {
                String pk = array.getJSONObject(index).getString("pk");
                String username = array.getJSONObject(index).getString("username");
                String full_name = array.getJSONObject(index).getString("full_name");
                boolean is_private = array.getJSONObject(index).getBoolean("is_private");
                String profile_pic_url = array.getJSONObject(index).getString("profile_pic_url");
                // A result without friendship_status throws here and ends the loop. Users added up
                // to that point are still returned.
                boolean is_following = array.getJSONObject(index).getJSONObject("friendship_status").getBoolean("following");
                // Private accounts are listed only when they are followed
                if (!is_private || (is_private && is_following))
                    users.add(new User(pk, username, full_name, profile_pic_url));
            }
        } catch (Exception e) {
            System.out.println(e);
        }
        return users;
    }

    /**
     * Loads the login page with the stored cookies and reports true only when some Set-Cookie
     * value contains ds_user_id. In that case it also refreshes the reels tray. The collected
     * cookies are only checked, never stored.
     */
    public static boolean checkLogin() throws IOException {

        URL urlForCookie = null;
        urlForCookie = new URL("https://www.instagram.com/accounts/login/");
        URLConnection mConforCookie = urlForCookie.openConnection();
        // Check that URL was valid
        if (!(mConforCookie instanceof HttpURLConnection)) {
            throw new IOException("URL is not an Http URL");
        }
        HttpURLConnection connection = (HttpURLConnection) mConforCookie;
        connection.setRequestMethod("GET");
        addHeaders(connection);

        connection.connect();

        StringBuilder cookiesHeader = new StringBuilder();
        // The header name is matched in any case, and a page without cookies gives none.
        List<String> cookies = new ArrayList<String>();
        // The status line's header key is null, and equalsIgnoreCase(null) is false, so that entry
        // is skipped.
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if ("set-cookie".equalsIgnoreCase(header.getKey())) cookies.addAll(header.getValue());
        }
        for (String cookie : cookies) {
            for (String item : cookie.split(";")) {
                cookiesHeader.append(item).append("; ");
            }
        }
        if (!cookiesHeader.toString().contains("ds_user_id")) {
            return false;
        } else {
            fetchReelsTray();
        }
        return true;
    }

    public static void setCookieHeader(String cookieHeader) {
        InstaUtility.cookieHeader = cookieHeader;
    }

    /**
     * An explicit token always wins, and two nulls clear the token. Otherwise the lazy pattern
     * takes the text up to the first ';' after "csrftoken=": "csrftoken=abc; mid=x; " gives "abc".
     * A cookie with no match leaves the old token unchanged.
     */
    public static void setCsrfToken(String csrfToken, String cookie) {
        if (csrfToken == null && cookie == null) {
            InstaUtility.csrfToken = null;
            return;
        }

        if (csrfToken == null) {
            Matcher m = Pattern.compile("csrftoken=(.*?);").matcher(cookie);
            if (!m.find()) return;
            csrfToken = m.group(1);
        }

        InstaUtility.csrfToken = csrfToken;
    }

    public static void setDsUserId(String dsUserId) {
        InstaUtility.dsUserId = dsUserId;
    }

    public static void setSessionId(String sessionId) {
        InstaUtility.sessionId = sessionId;
    }


    /**
     * query appears only in the log line, while mediaCode goes into the request path. The result
     * is kept in the static stories field and also returned.
     */
    public static List<Story> getUserStories(String query, String mediaCode) {
        String url = null;
        try {
            System.out.println("Sam_stories_url_stories" + "https://i.instagram.com/api/v1/feed/user/" + mediaCode + "/reel_media/" + query);
            url = "https://i.instagram.com/api/v1/feed/user/" + mediaCode + "/reel_media/";
            // stories is replaced before the request, so a failed connection or read returns an
            // empty list and never the list of the previous call.
            stories = new ArrayList<Story>();
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            System.out.println("Sam_getstory_result_build");
            con.setRequestMethod("GET");
            con.setRequestProperty("accept-encoding", "gzip");
            con.setRequestProperty("x-ig-capabilities", "3w==");
            con.setRequestProperty("Accept-Language", "en-GB,en-US;q=0.8,en;q=0.6");
            con.setRequestProperty("User-Agent", "Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+");
            con.setRequestProperty("Accept", "*/*");
            con.setRequestProperty("Referer", "https://www.instagram.com/");
            con.setRequestProperty("authority", "i.instagram.com/");
            con.setRequestProperty("Cookie", "ds_user_id=" + getDsUserId() + "; sessionid=" + getSessionId() + ";");
            System.out.println("Sam_getstory_result_build_after");
            String result = readResponse(con);
            System.out.println("Sam_getstory_result" + result);

            try {
                JSONObject json = new JSONObject(result);
                JSONArray items = json.getJSONArray("items");
                // A malformed item throws and stops the loop, but stories added before it are
                // kept.
                for (int index = 0; index < items.length(); index++) {
                    JSONObject itemObj = items.getJSONObject(index);
                    System.out.println("Sam_itemObj" + itemObj);
                    String timestamp = TimestampHelper.formatTimeAgo(itemObj.getString("taken_at"));
                    // optJSONArray returns null when video_versions is absent, and such items go
                    // down the image branch.
                    JSONArray video_versions = itemObj.optJSONArray("video_versions");
                    if (video_versions != null) {
                        JSONObject videoObj = itemObj.getJSONObject("image_versions2");
                        JSONArray candidates = videoObj.getJSONArray("candidates");
                        // A video story takes the last image candidate as its thumbnail and the
                        // first video version as its media URL.
                        stories.add(new VideoStory(candidates.getJSONObject(candidates.length() - 1).getString("url"),
                                timestamp, video_versions.getJSONObject(0).getString("url")));
                    } else {
                        JSONObject photoObj = itemObj.getJSONObject("image_versions2");
                        JSONArray candidates = photoObj.getJSONArray("candidates");
                        String imagerul = candidates.getJSONObject(0).getString("url");
                        if (imagerul.contains(".jpg")) {
                            System.out.println("Sam_image_versions2_url" + imagerul);
                            imagerul = imagerul.split(".jpg")[0] + ".jpg";

                        }
                        stories.add(new ImageStory(imagerul, timestamp));
                    }
                }
            } catch (Exception e) {
                System.out.println(e);
            }
        } catch (Exception e) {
            System.out.println(e);
        }
        return stories;
    }

    /**
     * Fills profilePicUrl, followerCount and followingCount. They are cleared before the request,
     * so on any failure they are null and never the previous user's values.
     */
    public static void loadUserProfile(String query, String mediaCode) {
        String url = null;
        try {
            System.out.println("Sam_stories_url" + "https://www.instagram.com/" + mediaCode + "/?__a=1");
            url = "https://i.instagram.com/api/v1/users/" + mediaCode + "/info/";
            profilePicUrl = followerCount = followingCount = null;
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            con.setRequestMethod("GET");
            con.setRequestProperty("accept-encoding", "gzip");
            con.setRequestProperty("x-ig-capabilities", "3w==");
            con.setRequestProperty("Accept-Language", "en-GB,en-US;q=0.8,en;q=0.6");
            con.setRequestProperty("User-Agent", "Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+");
            con.setRequestProperty("Accept", "*/*");
            con.setRequestProperty("Referer", "https://www.instagram.com/");
            con.setRequestProperty("authority", "i.instagram.com/");
            // Unlike the story requests, this cookie also carries the csrf token.
            con.setRequestProperty("Cookie", "ds_user_id=" + getDsUserId() + "; sessionid=" + getSessionId() + ";csrftoken=" + getCsrfToken() + ";");
            String result = readResponse(con);

            try {
                JSONObject json = new JSONObject(result);
                JSONObject user = json.getJSONObject("user");
                profilePicUrl = user.getString("profile_pic_url");
                followerCount = user.getString("follower_count");
                followingCount = user.getString("following_count");

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests up to 25 items after maxId. pagedStories is reset first, so a null maxId throws at
     * toString, gets caught, and an empty list comes back.
     */
    public static List<Story> getUserStoriesPaged(String query, String maxId, String mediaCode) {
        String url = null;
        try {
            pagedStories = new ArrayList<Story>();
            System.out.println("Sam_stories_url" + "https://i.instagram.com/api/v1/feed/user/" + mediaCode + "/?count=25&max_id=" + maxId.toString());
            url = "https://i.instagram.com/api/v1/feed/user/" + mediaCode + "/?count=25&max_id=" + maxId.toString();
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            con.setRequestMethod("GET");
            con.setRequestProperty("accept-encoding", "gzip");
            con.setRequestProperty("x-ig-capabilities", "3w==");
            con.setRequestProperty("Accept-Language", "en-GB,en-US;q=0.8,en;q=0.6");
            con.setRequestProperty("User-Agent", "Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+");
            con.setRequestProperty("Accept", "*/*");
            con.setRequestProperty("Referer", "https://www.instagram.com/");
            con.setRequestProperty("authority", "i.instagram.com/");
            con.setRequestProperty("Cookie", "ds_user_id=" + getDsUserId() + "; sessionid=" + getSessionId() + ";csrftoken=" + getCsrfToken() + ";");
            String result = readResponse(con);

            try {
                JSONObject json = new JSONObject(result);
                JSONArray items = json.getJSONArray("items");
                // The JSON is parsed again for each field. more_available is compared as text, so
                // only the exact value "true" moves the cursor forward.
                moreAvailable = new JSONObject(result).getString("more_available");
                if (moreAvailable.equals("true"))
                    nextMaxId = new JSONObject(result).getString("next_max_id");
                System.out.println("Sam_video_versions_array" + items.toString());

                // Items map to stories exactly as in getUserStories: video items take the last
                // image candidate and the first video URL, and images are cut after ".jpg".
                for (int index = 0; index < items.length(); index++) {
                    JSONObject itemObj = items.getJSONObject(index);
                    String timestamp = TimestampHelper.formatTimeAgo(itemObj.getString("taken_at"));
                    JSONArray video_versions = itemObj.optJSONArray("video_versions");
                    if (video_versions != null) {
                        JSONObject videoObj = itemObj.getJSONObject("image_versions2");
                        JSONArray candidates = videoObj.getJSONArray("candidates");
                        pagedStories.add(new VideoStory(
                                candidates.getJSONObject(candidates.length() - 1).getString("url"), timestamp,
                                video_versions.getJSONObject(0).getString("url")));
                    } else {
                        JSONObject photoObj = itemObj.getJSONObject("image_versions2");
                        JSONArray candidates = photoObj.getJSONArray("candidates");
                        String imagerul = candidates.getJSONObject(0).getString("url");
                        if (imagerul.contains(".jpg")) {

                            imagerul = imagerul.split(".jpg")[0] + ".jpg";

                        }

                        pagedStories.add(new ImageStory(imagerul,
                                timestamp));
                    }
                }
            } catch (Exception e) {
                System.out.println(e);
            }
        } catch (Exception e) {
            System.out.println(e);
        }
        return pagedStories;
    }

}
