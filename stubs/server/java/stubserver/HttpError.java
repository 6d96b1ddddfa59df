// Stand-in backend server: an HTTP failure status with a JSON {"error": message} body.
package stubserver;

public class HttpError extends RuntimeException {
    public final int status;

    public HttpError(int status, String message) {
        super(message);
        this.status = status;
    }
}
