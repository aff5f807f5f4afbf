/*
 * Single-method callback through which operations deliver their response objects.
 */
package io.weldaria.flutter.plugin.common.sender;

public  interface WeldariaSender {
    void send(Object response);
}
