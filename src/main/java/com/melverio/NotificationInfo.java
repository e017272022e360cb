/*
 * Immutable holder for one server notification: image URL, link URL and message text, each set
 * once in the constructor.
 */
package com.melverio;

public class NotificationInfo {

    private String imageURL = null;
    private String linkURL = null;
    private String message = null;

    public NotificationInfo(String imageURL, String linkURL, String message) {
        this.imageURL = imageURL;
        this.linkURL = linkURL;
        this.message = message;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getLinkURL() {
        return linkURL;
    }

    public String getMessage() {
        return message;
    }
}
