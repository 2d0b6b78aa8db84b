/*
 * Status values stored with JSON web token records, used as query filters.
 */
package nc.core.authorizationServer.impl.enums;

public enum JSONWebTokenStatusEnum {
    VALID,
    INVALID
}
