/*
 * Logs a throwable under the tag ErrorLogger; String.valueOf turns a null message into "null".
 */
package unnamed;

import android.util.Log;

public class ErrorLogger {
    public static void log(Throwable throwable) {
        Log.e("ErrorLogger", String.valueOf(throwable.getMessage()), throwable);
    }
}
