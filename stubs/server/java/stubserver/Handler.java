// Stand-in backend server: one endpoint; the result is written as JSON (a String is written as-is).
package stubserver;

public interface Handler {
    Object handle(Req r) throws Exception;
}
