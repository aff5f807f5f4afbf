/*
 * Wraps a call's raw argument map and casts each key to the type its getter returns. A value of
 * another type throws ClassCastException. Numeric getters accept any Number and convert it, so an
 * Integer 30 reads as 30L from getTimeout. getEnvironment is the exception to null-for-missing: it
 * throws when its key is absent.
 */
package io.weldaria.flutter.plugin.common.filter;

import io.weldaria.sdk.Environments;
import io.weldaria.sdk.utils.enums.AuthenticationData;

import java.util.Map;
import java.util.UUID;

/**
 * Typed reads of a call's arguments. A missing argument reads as null.
 */
public class ArgsFilter {

    private final Map<String, Object> args;

    public ArgsFilter(Map<String, Object> args) {
        this.args = args;
    }

    public String getSessionId() {
        return (String) args.get("sessionId");
    }

    public Long getTimeout() {
        // longValue truncates, so 30.9 would read as 30.
        Number timeout = (Number) args.get("timeout");
        return timeout == null ? null : timeout.longValue();
    }

    public Boolean isEnableReceiptUi() {
        return (Boolean) args.get("enableReceiptUi");
    }

    public Boolean isEnableReversal() {
        return (Boolean) args.get("enableReversal");
    }

    public Boolean isEnableUiDismiss() {
        return (Boolean) args.get("enableUiDismiss");
    }

    public UUID getRequestId() {
        String requestId = (String) args.get("requestId");
        // UUID.fromString throws IllegalArgumentException for a string that is not a UUID.
        return requestId == null ? null : UUID.fromString(requestId);
    }

    /** The receipt as the JSON of its model. */
    public String getReceipt() {
        return (String) args.get("receipt");
    }

    public Integer getWidth() {
        Number width = (Number) args.get("width");
        return width == null ? null : width.intValue();
    }

    public Integer getFontSize() {
        Number fontSize = (Number) args.get("fontSize");
        return fontSize == null ? null : fontSize.intValue();
    }

    /** A jwt, or an email or mobile with an optional tid. */
    public AuthenticationData getAuthenticationData() {
        // jwt wins over email, and email wins over mobile; tid is ignored for jwt. With none of
        // the three present, Mobile is built with a null mobile. Example: {email, tid "10020030"}
        // gives Email(email, "10020030").
        String tid = (String) args.get("tid");
        if (args.get("jwt") != null) {
            return new AuthenticationData.Jwt((String) args.get("jwt"));
        } else if (args.get("email") != null) {
            String email = (String) args.get("email");
            return tid == null ? new AuthenticationData.Email(email) : new AuthenticationData.Email(email, tid);
        } else {
            String mobile = (String) args.get("mobile");
            return tid == null ? new AuthenticationData.Mobile(mobile) : new AuthenticationData.Mobile(mobile, tid);
        }
    }

    public Environments getEnvironment() {
        // valueOf matches the exact constant name: "SANDBOX" works, while "sandbox" throws
        // IllegalArgumentException and a missing key throws NullPointerException.
        return Environments.valueOf((String) args.get("environment"));
    }
}
