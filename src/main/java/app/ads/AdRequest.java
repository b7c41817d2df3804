/*
 * Wraps an internal hx request built from a gx builder. Builder setters forward each value to gx
 * and return the same builder for chaining. build() passes that gx to a new AdRequest, which
 * creates its hx from it and exposes the result through getInternalRequest.
 */
package app.ads;

import android.location.Location;
import android.os.Bundle;

import androidx.annotation.RecentlyNonNull;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.internal.ads.gx;
import com.google.android.gms.internal.ads.hx;

import java.util.Date;

public class AdRequest {

    protected final hx internalRequest;


    protected AdRequest(@RecentlyNonNull Builder builder) {
        internalRequest = new hx(builder.internalBuilder, null);
    }

    public hx getInternalRequest() {
        return internalRequest;
    }


    public static class Builder {
        /**
         * Each Builder owns one gx, and every setter mutates it in place.
         */
        protected final gx internalBuilder = new gx();

        public Builder() {
            // Every builder starts with this fixed string passed to y; e() passes its caller's
            // value to the same y method.
            internalBuilder.y("B3EEABB8EE11C2BE770B684D95219ECB");
        }

        @RecentlyNonNull
        public Builder a(@RecentlyNonNull String value) {
            internalBuilder.w(value);
            return this;
        }

        @RecentlyNonNull
        public Builder addNetworkExtras(
                @RecentlyNonNull Class<Object> adapterClass, @RecentlyNonNull Bundle networkExtras) {
            internalBuilder.x(adapterClass, networkExtras);

            // z is called only when the adapter is AdMobAdapter and the bundle's _emulatorLiveAds
            // flag is true; Bundle.getBoolean returns false when the key is absent.
            if (adapterClass.equals(AdMobAdapter.class) && networkExtras.getBoolean("_emulatorLiveAds")) {
                internalBuilder.z("B3EEABB8EE11C2BE770B684D95219ECB");
            }

            return this;
        }

        @RecentlyNonNull
        public AdRequest build() {
            return new AdRequest(this);
        }

        @RecentlyNonNull
        public Builder setLocation(@RecentlyNonNull Location location) {
            this.internalBuilder.b(location);
            return this;
        }

        /**
         * The deprecated setters e through i each forward their single argument to one gx method
         * and return this.
         */
        @Deprecated
        @RecentlyNonNull
        public final Builder e(@RecentlyNonNull String value) {
            internalBuilder.y(value);
            return this;
        }

        @Deprecated
        @RecentlyNonNull
        public final Builder f(@RecentlyNonNull Date date) {
            internalBuilder.A(date);
            return this;
        }

        @Deprecated
        @RecentlyNonNull
        public final Builder g(int value) {
            internalBuilder.a(value);
            return this;
        }

        @Deprecated
        @RecentlyNonNull
        public final Builder h(boolean value) {
            internalBuilder.c(value);
            return this;
        }

        @Deprecated
        @RecentlyNonNull
        public final Builder i(boolean value) {
            internalBuilder.d(value);
            return this;
        }
    }

}
