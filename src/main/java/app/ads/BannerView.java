/*
 * Banner ad view built on b_2, always passing 0 as the second constructor argument; getAdSize
 * returns whatever b.w() yields.
 */
package app.ads;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.Preconditions;

public final class BannerView extends com.google.android.gms.ads.b_2 {

    public BannerView(@RecentlyNonNull Context context) {
        super(context, 0);

        // This check runs only after super(context, 0), so a null context reaches the superclass
        // constructor first.
        Preconditions.checkNotNull(context, "Context cannot be null");
    }

    @RecentlyNonNull
    public final com.google.android.gms.ads.d_2 getAdSize() {
        return b.w();
    }
}
