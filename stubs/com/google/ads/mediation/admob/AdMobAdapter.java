/*
 * Stand-in for Google Mobile Ads' AdMob mediation adapter (an ad service, not rebuilt here): only the class
 * that names the network extras of an ad request.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
