package data;

/**
 * The list calls of the create-list screen; it makes none of them yet.
 */
public interface ListSource {
}
