package unnamed;

/** The diary renderer's name for SugarValue. */
public class Accumulator extends SugarValue {
}
