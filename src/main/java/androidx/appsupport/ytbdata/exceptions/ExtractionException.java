/*
 * Checked exception with a message only; ParsingException and RegexException extend it.
 */
package androidx.appsupport.ytbdata.exceptions;

public class ExtractionException extends Exception {
    public ExtractionException(String message) {
        super(message);
    }
}
