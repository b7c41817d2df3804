/*
 * Builds a cache-signature Key from the app's version code and keeps one Key per package name in a
 * static concurrent map. c checks the map and, on a miss, calls d, which reads PackageInfo through
 * a and turns it into a string through b before wrapping it in an ObjectKey.
 */
package app.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.bumptech.glide.load.Key;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class AppVersionSignature {

    /**
     * Returns null instead of throwing when the package manager cannot resolve this package, and b
     * handles that null.
     */
    private static PackageInfo a(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getPackageInfo(context.getPackageName(), 0 /*flags*/);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
        }
        return null;
    }

    private static String b(PackageInfo info) {
        String versionCode;
        if (info != null) {
            versionCode = String.valueOf(info.versionCode);
        } else {
            // Without package info a random UUID is used, so the key matches nothing built in
            // another process.
            versionCode = UUID.randomUUID().toString();
        }
        return  versionCode;
    }

    private static final ConcurrentMap<String, Key> a = new ConcurrentHashMap<>();

    public static Key c(Context context) {
        String packageName = context.getPackageName();
        Key result = a.get(packageName);
        if (result == null) {
            result = d(context);
            // putIfAbsent settles a race: if another thread stored a Key first, that Key is
            // returned, so callers share one instance.
            Key toCache = a.putIfAbsent(packageName, result);
            if (toCache != null) {
                result = toCache;
            }
        }

        return result;
    }

    private static Key d(Context context) {
        PackageInfo info = a(context);
        String versionString = b(info);
        return new ObjectKey(versionString);
    }
}
