package backend;

/**
 * Thrown by an endpoint to answer with a failure envelope: {"code":code,"msg":msg}.
 */
public class Fail extends RuntimeException {
    /** Any failure the app shows through onFail with the message. */
    public static final String FAILED = "1001";
    /** The token header is unknown: the app ends the session (ANetworkResult). */
    public static final String TOKEN = "6007";

    public final String code;

    public Fail(String code, String msg) {
        super(msg, null, false, false);
        this.code = code;
    }

    public Fail(String msg) {
        this(FAILED, msg);
    }
}
