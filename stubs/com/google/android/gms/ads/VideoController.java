// Stand-in for Google Mobile Ads: com.google.android.gms.ads.VideoController (no video ever plays).
package com.google.android.gms.ads;

public final class VideoController {
}
