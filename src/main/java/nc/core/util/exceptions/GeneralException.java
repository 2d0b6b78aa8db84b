/*
 * Unchecked error whose message reads like "GEN_UnknownFailure: detail", the code's name followed
 * by the text.
 */
package nc.core.util.exceptions;

import nc.core.util.enums.MessageCodes;

public class GeneralException extends RuntimeException {

    public GeneralException(MessageCodes messageCode, String message, Throwable cause) {
        super(messageCode + ": " + message, cause);
    }
}
