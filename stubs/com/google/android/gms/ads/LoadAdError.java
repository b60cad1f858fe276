// Stand-in for the ad library's load error.
package com.google.android.gms.ads;

public class LoadAdError {
}
