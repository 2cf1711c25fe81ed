package com.zalrirex.adrama.model;

import a4.p_2;

/**
 * Marker item with no fields; only its type tells the adapter what to show.
 */
public class AdBanner implements p_2 {
}
