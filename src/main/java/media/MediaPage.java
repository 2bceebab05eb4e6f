package media;

/**
 * One album of the gallery: a MediaStore bucket (bucketId -1 is every bucket together), the media type the
 * pages of it load (SelectMimeType codes) and what the album list shows of it.
 */
public class MediaPage {
    private long bucketId;
    private String name;
    private int count;
    private String firstPath;
    private int type;

    public MediaPage(long bucketId, String name, int count, String firstPath, int type) {
        this.bucketId = bucketId;
        this.name = name;
        this.count = count;
        this.firstPath = firstPath;
        this.type = type;
    }

    /** A copy, so each tab can load the same album with its own type. */
    public MediaPage(MediaPage other) {
        this(other.bucketId, other.name, other.count, other.firstPath, other.type);
    }

    public long getBucketId() { return bucketId; }

    public String getName() { return name; }

    public int getCount() { return count; }

    public String getFirstPath() { return firstPath; }

    public int getType() { return type; }

    public void setType(int type) { this.type = type; }
}
