package a4;

/**
 * Marks a model that the list adapters show as a row.
 */
public interface p_2 {
}
