package struct;

/** Stand-in for JavaStruct (not served here): a struct could not be read. */
public class StructException extends Exception {
  public StructException(String message) {
    super(message);
  }
}
