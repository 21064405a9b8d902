/**
 * Thrown by Gamma when a matrix type has no rule. It is unchecked, so callers need not declare it.
 */
public final class InedibleException extends RuntimeException {
    public static final long serialVersionUID = 0L;
    // Exception to throw when .eat method fails
}
