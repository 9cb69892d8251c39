// Stand-in for Google Mobile Ads (play-services-ads, not served here): the error a full-screen ad
// reports when it can't be shown. No ad ever loads here, so none is made.
package com.google.android.gms.ads;

public class AdError {
}
