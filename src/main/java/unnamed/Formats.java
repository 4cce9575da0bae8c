package unnamed;

/** Another name for Utils. */
public final class Formats extends Utils {
}
