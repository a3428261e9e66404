/*
 * ParsingException subtype for regex failures, built from a message alone.
 */
package androidx.appsupport.ytbdata.exceptions;

public class RegexException extends ParsingException {
    public RegexException(String message) {
        super(message);
    }
}
