// Stand-in for the licence checker: license.LicenseCallback (answer of a licence check).
package license;

public interface LicenseCallback {
    void onResult(boolean valid);
}
