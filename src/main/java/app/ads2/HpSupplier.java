/*
 * Implements aq3 so each a() call fetches a fresh hp from the wrapped SignalsModule, passes it to
 * iq3.b, then returns that same object.
 */
package app.ads2;

import com.google.android.gms.internal.ads.aq3;
import com.google.android.gms.internal.ads.hp;
import com.google.android.gms.internal.ads.iq3;

public final class HpSupplier implements aq3 {
    private final SignalsModule source;

    public HpSupplier(SignalsModule module) {
        this.source = module;
    }

    @Override
    public final Object a() {
        hp value = source.provideHp();
        iq3.b(value);
        return value;
    }
}
