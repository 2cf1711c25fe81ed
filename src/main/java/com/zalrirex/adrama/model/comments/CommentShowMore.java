/*
 * A list item with no data; its class alone identifies it among the ListItem entries.
 */
package com.zalrirex.adrama.model.comments;

import adapters.ListItem;

public class CommentShowMore implements ListItem {
    public CommentShowMore() {
    }
}
