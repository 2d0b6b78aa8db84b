/*
 * Error codes that GeneralException places in front of its message.
 */
package nc.core.util.enums;

public enum MessageCodes {
    GEN_UnknownFailure
}
