/*
 * Holds a folder's display name and its full path, as the Folders tab lists them.
 */
package unnamed;

public class Folder {
    private String folderName;
    private String folderPath;

    public Folder(String folderName, String folderPath) {
        this.folderName = folderName;
        this.folderPath = folderPath;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getFolderPath() {
        return folderPath;
    }
}
