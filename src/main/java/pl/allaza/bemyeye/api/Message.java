/*
 * Builds the JSON replies the endpoints return: a numeric status plus either key/value pairs or
 * one message text.
 */
package pl.allaza.bemyeye.api;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

public class Message {
    
    public static final int 
            ERROR_UNKNOWN = -1,
            ERROR_MELFORMED_JSON = -2,
            ERROR_DB = -3,
            OK = 0,
            BAD_CREDENTIALS = 10,
            NAME_UNAVAILABLE = 20,
            STREAM_NOT_FOUND = 30;

    private int status;
    private String message;
    
    /* Stwórz odpowiedź */
    public static JSONObject create(int status, Object... args) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("status", status);
            if(status == OK) {
                // For OK, arguments pair up as keys and values and an odd last one is dropped, so
                // create(OK, "id", 5, "x") gives {"status":0,"id":5}.
                int len = args.length / 2 * 2;
                for(int i = 0; i < len; i += 2) {
                    obj.put(args[i] == null ? "null" : args[i].toString(), args[i+1]);
                }
            } else if(args.length == 1) {
                obj.put("message", args[0]);
            } else if(args.length > 1) {
                String format = args[0].toString();
                // Shifts the format arguments one slot left; String.format ignores the leftover
                // copy in the last slot.
                System.arraycopy(args, 1, args, 0, args.length - 1);
                obj.put("message", String.format(format, args));
            }
        } catch (JSONException ex) {}
        return obj;
    }
}
