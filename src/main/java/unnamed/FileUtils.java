/*
 * Small static path helpers plus a walker that hands each entry of a file array to a listener,
 * logging directory paths as it goes.
 */
package unnamed;

import android.util.Log;

import java.io.File;

public class FileUtils
{
    public static String parentPath(String path)
    {
        // The path must contain a slash; "/a/b.txt" yields "/a".
        return path.substring(0, path.lastIndexOf("/"));
    }

    public static String normalizePath(String path)
    {
        return UrlCodec.normalize(path);
    }

    public interface FileListener
    {
        void onNoFiles();

        void onFile(File file);
    }

    public static void forEachFile(File[] files, FileListener listener)
    {
        if (files != null)
        {
            for (File file : files)
            {
                if (file.isDirectory()) {
                    Log.i("Name", "" + file.getPath());
                }
                if (listener != null) {
                    listener.onFile(file);
                }
            }
        }
        else if (listener != null) {
            listener.onNoFiles();
        }
    }
}
