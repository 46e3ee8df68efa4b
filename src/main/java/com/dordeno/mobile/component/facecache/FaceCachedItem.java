/*
 * Describes one scanned file by id, directory, full path and timestamp; CompositeFaceCache
 * replaces the id with the value the persistent store returns on insert, and treats -1 as not
 * stored.
 */
package com.dordeno.mobile.component.facecache;

public class FaceCachedItem {
    /**
     * Starts as whatever the constructor gets, then setId replaces it with the database row id.
     */
    private long id;
    private String path;
    private String directory;
    /**
     * MemoryFaceCache orders items by this value, newest first.
     */
    private long timeStamp;

    public FaceCachedItem(long id, String directory, String path, long timeStamp) {
        this.id = id;
        this.path = path;
        this.directory = directory;
        this.timeStamp = timeStamp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FaceCachedItem that = (FaceCachedItem) o;

        // Equality rests on id, path and directory; a null path or directory equals only another
        // null.
        if (id != that.id) return false;
        if (path != null ? !path.equals(that.path) : that.path != null)
            return false;
        return directory != null ? directory.equals(that.directory) : that.directory == null;
    }

    @Override
    public int hashCode() {
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (path != null ? path.hashCode() : 0);
        result = 31 * result + (directory != null ? directory.hashCode() : 0);
        result = 31 * result + (int) (timeStamp ^ (timeStamp >>> 32));
        return result;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getDirectory() {
        return directory;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

}
