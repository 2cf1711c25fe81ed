package com.zalrirex.adrama.model;

import a4.p_2;

/**
 * Marker item; the create-list screen puts one instance in its list to show the form.
 */
public class CreateCustomList implements p_2 {
}
