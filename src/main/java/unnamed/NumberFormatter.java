package unnamed;

/** Another name for Utils. */
public final class NumberFormatter extends Utils {
}
