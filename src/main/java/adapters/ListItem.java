package adapters;

/**
 * Marks a model that the list adapters show as a row.
 */
public interface ListItem {
}
