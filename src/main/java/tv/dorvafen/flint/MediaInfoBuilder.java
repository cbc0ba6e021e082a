package tv.dorvafen.flint;

import android.text.TextUtils;

public class MediaInfoBuilder {
    /**
     * This MediaInfoBuilder is used to create and return MediaInfo objects.
     */
    private final MediaInfo request;

    /**
     * Creates a new MediaInfoBuilder object with the specified content id.
     * 
     * @param contentId The identifier of the media content.
     */
    public MediaInfoBuilder(String contentId) {
        // Rejects both null and empty content ids.
        if (!TextUtils.isEmpty(contentId)) {
            this.request = new MediaInfo(contentId);
            return;
        }
        throw new IllegalArgumentException("Content ID cannot be empty");
    }

    /**
     * Sets the content type of the media.
     * 
     * @param contentType The content type of the media.
     * @return A MediaInfoBuilder for chaining additional calls.
     */
    public MediaInfoBuilder setContentType(String contentType) {
        // Setters forward values unchecked; checking happens only in build().
        this.request.setContentType(contentType);
        return this;
    }

    public MediaInfoBuilder setCallback(MediaCallback mediaCallback) {
        this.request.setCallback(mediaCallback);
        return this;
    }

    /**
     * Sets the stream type of the media content.
     * 
     * @param streamType The stream type of the media.
     * @return A MediaInfoBuilder for chaining additional calls.
     */
    public MediaInfoBuilder setStreamType(int streamType) {
        this.request.setStreamType(streamType);
        return this;
    }

    /**
     * Builds a MediaInfo object with all applicable settings applied.
     * 
     * @return The MediaInfo object with all applicable settings applied.
     */
    public MediaInfo build() {
        // Returns the same instance on every call, so setters used after build() also change
        // objects already returned.
        this.request.validate();
        return this.request;
    }
}
