// Stand-in for AdMob's AdRequest: a plain request for an ad, with no targeting.
package com.google.ads;

public class AdRequest {
}
