/*
 * Stand-in for the host platform: the unchecked platform exception; its message is the error
 * code's message filled with the arguments.
 */
package kd.bos.exception;

import java.text.MessageFormat;

public class KDException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public KDException(ErrorCode errorCode, Object... args) {
        this(null, errorCode, args);
    }

    public KDException(Throwable cause, ErrorCode errorCode, Object... args) {
        super(errorCode.getMessage() == null || args.length == 0 ? errorCode.getMessage()
                : MessageFormat.format(errorCode.getMessage(), args), cause);
    }
}
