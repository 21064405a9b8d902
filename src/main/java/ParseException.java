/**
 * Unchecked exception without a message, carrying a fixed serialVersionUID.
 */
public final class ParseException extends RuntimeException {
  public static final long serialVersionUID = 0;
}
