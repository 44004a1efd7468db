/*
 * Holds a story owner's ID, username, full name, profile picture URL and optional timestamp text,
 * plus that user's stories. The five-argument constructor calls the four-argument one and then
 * adds the timestamp, so a user built without it returns null from getTimestamp. getStories
 * likewise returns null until setStories is called.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rajan;

import java.io.Serializable;
import java.util.List;

/**
 * Object storing details relevant to <class>SwipeListAdapter</class>
 * and individual story displaying activity.
 */
public class User implements Serializable {

    private String userId;
    private String userName;
    private String fullName;
    private String profile_pic_url;
    private String timestamp;

    /**
     * setStories stores the caller's list itself, so later changes to that list show through
     * getStories.
     */
    private List<Story> storiesList;

    public User(String id, String name, String fullName, String profilePicUrl, String timestamp) {
        this(id, name, fullName, profilePicUrl);
        this.timestamp = timestamp;
    }

    public User(String id, String name, String fullName, String profilePicUrl) {
        this.userId = id;
        this.userName = name;
        this.fullName = fullName;
        this.profile_pic_url = profilePicUrl;

    }


    public void setStories(List<Story> storiesList) {
        this.storiesList = storiesList;
    }

    public List<Story> getStories() {
        return this.storiesList;
    }

    public String getUserName() {
        return userName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getUserId() {
        return userId;
    }

    public String getProfilePicUrl() {
        return profile_pic_url;
    }


    public String getTimestamp() {
        return timestamp;
    }
}
