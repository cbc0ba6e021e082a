package tv.dorvafen.flint;

/**
 * A piece of media to play: its content id (URL), content type, stream type and callback.
 */
public class MediaInfo {
    private final String contentId;
    private String contentType;
    private int streamType;
    private MediaCallback callback;

    MediaInfo(String contentId) {
        this.contentId = contentId;
    }

    void setContentType(String contentType) {
        this.contentType = contentType;
    }

    void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    void setCallback(MediaCallback callback) {
        this.callback = callback;
    }

    /** A MediaInfo needs a content type to be played. */
    void validate() {
        if (contentType == null || contentType.length() == 0) {
            throw new IllegalArgumentException("content type cannot be empty");
        }
    }
}
