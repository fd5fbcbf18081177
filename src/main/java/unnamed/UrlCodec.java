package unnamed;

import java.util.Locale;

public class UrlCodec {
    /**
     * Returns the lower-case extension of the path's file name, e.g. "mp3" for "/a/b.MP3", or ""
     * when the name has none.
     */
    public static String normalize(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
