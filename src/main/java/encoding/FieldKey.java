/*
 * Wraps a single field name as a value object; instances come only from of(), and the stored name
 * is returned unchanged.
 */
package encoding;

/** Names one field of an encoded object (the descriptor that the encoder interfaces take). */
public final class FieldKey {
    private final String name;

    private FieldKey(String name) {
        this.name = name;
    }

    public static FieldKey of(String name) {
        return new FieldKey(name);
    }

    public String getName() {
        return name;
    }
}
