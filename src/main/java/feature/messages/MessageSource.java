package feature.messages;

/**
 * Something that shows message windows and tells listeners about them.
 */
public interface MessageSource {
}
