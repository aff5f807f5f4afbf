package io.weldaria.flutter.plugin.common;

import io.weldaria.sdk.WeldaRia;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the WeldaRia the operations call, and builds the maps they answer with.
 */
public class WeldariaLib {

    public final WeldaRia weldaria;

    public WeldariaLib(WeldaRia weldaria) {
        this.weldaria = weldaria;
    }

    public static Map<String, Object> ApiResponse(int status, String message, Object data) {
        Map<String, Object> response = new HashMap<>();
        response.put("status", status);
        response.put("message", message);
        response.put("data", data);
        return response;
    }
}
