/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): only the members the app calls. */
package com.google.android.gms.ads;

/** Why an ad did not load; the stand-in's loads always succeed. */
public class LoadAdError {
}
