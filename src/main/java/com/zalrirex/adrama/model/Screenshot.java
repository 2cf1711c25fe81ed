package com.zalrirex.adrama.model;

import a4.p_2;

import java.io.Serializable;

import na.b_2;

/**
 * List item holding a single screenshot address, as given by "url".
 */
public class Screenshot implements p_2, Serializable {
    @b_2("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
