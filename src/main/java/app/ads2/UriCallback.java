/*
 * Receives the outcome for one URI on behalf of an AdUriHandler and forwards it to the ye0
 * receiver, optionally sending a tagged copy of the URI to the owner's pinger.
 */
package app.ads2;

import android.net.Uri;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.el0;
import com.google.android.gms.internal.ads.h63;
import com.google.android.gms.internal.ads.ye0;

import java.util.Collections;

import javax.annotation.Nonnull;

 final class UriCallback implements h63 {
    final ye0 target;
    final AdUriHandler owner;

    UriCallback(AdUriHandler handler, ye0 receiver) {
        this.owner = handler;
        this.target = receiver;
    }

    @Override
    public final void a(Throwable th) {
        try {
            ye0 receiver = this.target;
            // A null message becomes "null" through String.valueOf, giving "Internal error: null";
            // only an empty message leaves the bare prefix.
            String valueOf = String.valueOf(th.getMessage());
            receiver.t(valueOf.length() != 0 ? "Internal error: ".concat(valueOf) : new String("Internal error: "));
        } catch (RemoteException catched) {
            el0.d("", catched);
        }
    }

    @Override
    public final void b(@Nonnull Object obj) {
        Uri uri = (Uri) obj;
        try {
            // The count is raised before E4 runs, so it still rises when E4 throws.
            owner.requestCount.getAndIncrement();
            target.E4(Collections.singletonList(uri));
            if (owner.tagSingleUri) {
                // Reached only after E4 returns, so a RemoteException from it also skips the ping.
                Uri taggedUri = AdUriHandler.addTagParam(owner, uri, owner.tagParamName, "1");
                owner.pinger.b(taggedUri.toString());
            }
        } catch (RemoteException catched) {
            el0.d("", catched);
        }
    }
}
