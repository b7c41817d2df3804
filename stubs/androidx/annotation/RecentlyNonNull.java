// Stand-in for the RecentlyNonNull marker that Google's SDKs carry; androidx.annotation 1.1.0 lacks it.
package androidx.annotation;

public @interface RecentlyNonNull {
}
