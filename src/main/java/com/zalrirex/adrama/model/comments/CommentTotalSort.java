/*
 * A ListItem with no data; its class alone tells it apart from other list entries.
 */
package com.zalrirex.adrama.model.comments;

import adapters.ListItem;

public class CommentTotalSort implements ListItem {
    public CommentTotalSort() {
    }
}
