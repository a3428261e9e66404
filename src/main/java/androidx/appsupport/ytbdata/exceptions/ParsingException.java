/*
 * ExtractionException subtype for parse failures, carrying only a message.
 */
package androidx.appsupport.ytbdata.exceptions;

public class ParsingException extends ExtractionException {
    public ParsingException(String message) {
        super(message);
    }
}
