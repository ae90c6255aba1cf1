/*
 * Stand-in for the ad service's request (com.google.ads.AdRequest), which no registry serves.
 * The ad service is not rebuilt: an empty request that AdView.loadAd takes.
 */
package com.google.ads;

public class AdRequest {
}
