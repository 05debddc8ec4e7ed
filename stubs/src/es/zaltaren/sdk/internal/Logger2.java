/* Stand-in for the Zaltaren indoor-positioning SDK (not served by any registry): */
package es.zaltaren.sdk.internal;

import android.util.Log;

public class Logger2 {

    public static void log(String message, String tag) {
        Log.d(tag, message);
    }
}
