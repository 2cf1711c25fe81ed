/*
 * Empty marker item; the fragment registers its class with the delegate that draws the create-list
 * form row.
 */
package com.zalrirex.adrama.model;

import adapters.ListItem;

public class CreateCustomList implements ListItem {
}
