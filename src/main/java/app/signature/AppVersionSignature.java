package app.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class AppVersionSignature {

    /**
     * Logs and returns null when the package manager cannot resolve this app's own package name.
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

    /**
     * A null PackageInfo gets a random UUID, so that key matches no other key built the same way.
     */
    private static String b(PackageInfo info) {
        String versionCode;
        if (info != null) {
            versionCode = String.valueOf(info.versionCode);
        } else {
            versionCode = UUID.randomUUID().toString();
        }
        return  versionCode;
    }

    private static final ConcurrentMap<String, x2.c_2> a = new ConcurrentHashMap<>();

    /**
     * Cached per package name. The first value stored wins, so callers racing here all get the
     * same instance even if several of them built one.
     */
    public static x2.c_2 c(Context context) {
        String packageName = context.getPackageName();
        x2.c_2 result = a.get(packageName);
        if (result == null) {
            result = d(context);
            // putIfAbsent returns the value another thread stored first. Switching to it keeps one
            // instance per package.
            x2.c_2 toCache = a.putIfAbsent(packageName, result);
            if (toCache != null) {
                result = toCache;
            }
        }

        return result;
    }

    private static x2.c_2 d(Context context) {
        PackageInfo info = a(context);
        String versionString = b(info);
        return new ObjectKey(versionString);
    }
}
