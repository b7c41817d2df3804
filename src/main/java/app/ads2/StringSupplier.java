/*
 * Implements aq3 so each a() call takes a fresh String from the wrapped SignalsModule, passes it
 * to iq3.b and returns it.
 */
package app.ads2;

import com.google.android.gms.internal.ads.aq3;
import com.google.android.gms.internal.ads.iq3;

 public final class StringSupplier implements aq3 {
    private final SignalsModule source;

    public StringSupplier(SignalsModule module) {
        this.source = module;
    }

    @Override
    public final Object a() {
        String value = this.source.provideString();
        iq3.b(value);
        return value;
    }
}
