/*
 * Each createBackend call returns a new DefaultBackend.
 */
package unnamed;

public final class Platform {
    private static Platform INSTANCE = new Platform();

    protected Platform() {
    }

    public static Backend createBackend() {
        return new DefaultBackend();
    }
}
