/*
 * Immutable pair filled by DriveServiceHelper.list from each files entry; findFile returns the id
 * of the first holder.
 */
package gdriverest;

/**
 * Id and name of one file listed in the backup folder on Drive.
 */
public final class GoogleDriveFileHolder {
    public final String id;
    public final String name;

    public GoogleDriveFileHolder(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }
}
