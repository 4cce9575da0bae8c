package unnamed;

/** Another name for Utils. */
public final class StringUtil extends Utils {
}
