/*
 * Unchecked exception built from either a cause or a message.
 */
package androidx.appsupport.ytbdata.nanojson;

public class JsonWriterException extends RuntimeException {
  public JsonWriterException(Throwable cause) {
    super(cause);
  }

  public JsonWriterException(String message) {
    super(message);
  }
}
