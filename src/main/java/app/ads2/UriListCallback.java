/*
 * Receives the outcome for a list of URIs on behalf of an AdUriHandler: a() reports "Internal
 * error: " plus the throwable's message to the receiver, and b() passes the whole list to E4.
 */
package app.ads2;

import android.net.Uri;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.el0;
import com.google.android.gms.internal.ads.h63;
import com.google.android.gms.internal.ads.ye0;

import java.util.ArrayList;

import javax.annotation.Nonnull;

final class  UriListCallback implements h63 {
    final ye0 target;
    final AdUriHandler owner;

    UriListCallback(AdUriHandler handler, ye0 receiver) {
        owner = handler;
        target = receiver;
    }

    @Override
    public final void a(Throwable th) {
        try {
            ye0 what = target;
            String valueOf = String.valueOf(th.getMessage());
            what.t(valueOf.length() != 0 ? "Internal error: ".concat(valueOf) : new String("Internal error: "));
        } catch (RemoteException catched) {
            el0.d("", catched);
        }
    }

    @Override
    public final void b(@Nonnull Object obj) {
        // Unchecked cast: the object must be an ArrayList of Uri or a ClassCastException is thrown
        // before the try block.
        ArrayList<Uri> list = (ArrayList<Uri>) obj;
        try {
            // Unlike the single-URI callback, requestCount is not incremented here.
            target.E4(list);
            if (owner.tagUriList) {
                // Each URI that isTaggable accepts gets its own ping with the tag parameter set to
                // "1"; the rest are skipped, and none are sent if E4 throws.
                for (Uri uri : list) {
                    if (AdUriHandler.isTaggable(uri)) {
                        Uri taggedUri = AdUriHandler.addTagParam(owner, uri, owner.tagParamName, "1");
                        owner.pinger.b(taggedUri.toString());
                    }
                }
            }
        } catch (RemoteException catched) {
            el0.d("", catched);
        }
    }
}
