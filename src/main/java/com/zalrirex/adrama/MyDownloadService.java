/*
 * Subclass of BaseDownloadService in this app's package that adds no members of its own.
 */
package com.zalrirex.adrama;

import download.BaseDownloadService;

public class MyDownloadService extends BaseDownloadService {
}
