/*
 * Checked exception keeping a message and a cause; its three int arguments are discarded.
 */
package androidx.appsupport.ytbdata.nanojson;

public class JsonParserException extends Exception {
    public JsonParserException(Exception e, String info, int ignored1, int ignored2, int ignored3) {
        super(info, e);
    }
}
