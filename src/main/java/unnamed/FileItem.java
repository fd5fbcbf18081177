/*
 * Holds one path shown in the folder chooser, with its name, whether it is a folder, and a ticked
 * flag that the adapter's rows display.
 */
package unnamed;

/**
 * A file or folder of the folder chooser, with its ticked state.
 */
public class FileItem {
    private boolean directory;
    private String fPath;
    private String fName;
    /**
     * Starts false; only setChecked changes it.
     */
    private boolean checked;

    public FileItem(boolean directory, String fPath, String fName) {
        this.directory = directory;
        this.fPath = fPath;
        this.fName = fName;
    }

    public boolean isDirectory() {
        return directory;
    }

    public String getfPath() {
        return fPath;
    }

    public String getfName() {
        return fName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
