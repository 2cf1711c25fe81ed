/*
 * Holds the MainActivity it was made for and has no other members.
 */
package com.zalrirex.adrama.ui.activities;

/**
 * Listens to MainActivity's full-screen ad.
 */
public final class InterstitialAdListener {

    private final MainActivity activity;

    public InterstitialAdListener(MainActivity activity) {
        this.activity = activity;
    }
}
