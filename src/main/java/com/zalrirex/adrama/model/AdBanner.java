/*
 * Empty marker type that can take a slot in a list of ListItem entries.
 */
package com.zalrirex.adrama.model;

import adapters.ListItem;

public class AdBanner implements ListItem {
}
