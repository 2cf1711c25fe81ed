package repository;

/**
 * The content calls of the create-list screen; it makes none of them yet.
 */
public interface ContentRepository {
}
