/*
 * Implements aq3 by returning whatever the wrapped SignalsModule's provideValue() yields on each
 * a() call, with nothing cached.
 */
package app.ads2;

import com.google.android.gms.internal.ads.aq3;

 public final class ForwardingSupplier implements aq3 {
    private final SignalsModule source;

    public ForwardingSupplier(SignalsModule module) {
        this.source = module;
    }

    @Override
    public final Object a() {
        return this.source.provideValue();
    }
}
