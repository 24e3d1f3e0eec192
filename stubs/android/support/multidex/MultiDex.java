// Stand-in for the support library's MultiDex (android.support.multidex.MultiDex). From SDK 21
// (this app's minSdkVersion) the platform's ART loads every classes*.dex of the APK itself, so
// install has nothing to do.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    /**
     * Unlike the library, this never loads secondary dex files below SDK 21.
     */
    public static void install(Context context) {
        // Nothing to do on SDK 21+: all dex files are already loaded by the platform.
    }
}
