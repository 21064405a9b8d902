/**
 * Unchecked exception that only carries the message it is given.
 */
public final class NotIntegerException extends RuntimeException { public static final long serialVersionUID = 0L;
  public NotIntegerException(String s) {
    super(s);
  }
}
