// Stand-in for the AdMob mediation adapter class: only named, as the key of an AdRequest's network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter
{
}
